/*
 * Covers QuoreEditStoryActivity for a story named Trip, which gets three pages before each test.
 * Tests open the activity with the story name in the namestory extra. They check that the pages
 * are shown, that the frame list starts the page editor, that deleting the last page makes the
 * previous page the stored cover, and that saving writes files into a Pictures folder named after
 * the app.
 */
package com.CymeFen.instastorymaker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CymeFen.instastorymaker.Quoreactivity.QuoreEditActivity;
import com.CymeFen.instastorymaker.Quoreactivity.QuoreEditStoryActivity;
import com.CymeFen.instastorymaker.Quoreactivity.QuoreSeeMoreActivity;
import com.CymeFen.instastorymaker.Quoredata.Story;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryEditorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Paths returned by Pages.write, in page order. The tests compare them with files on disk and
     * with the stored cover.
     */
    private final String[] pages = new String[3];

    @Before
    public void threePageStory() throws Exception {
        // Registers the story, then writes page i + 1 under the name (i + 1)000, so the first page
        // is written as 1000.
        new StoryModify(context).addStory(new Story("Trip", ""));
        for (int i = 0; i < 3; i++) pages[i] = Pages.write(context, "Trip", (i + 1) + "000");
    }

    private QuoreEditStoryActivity open() {
        Intent intent = new Intent(context, QuoreEditStoryActivity.class).putExtra("namestory", "Trip");
        return Robolectric.buildActivity(QuoreEditStoryActivity.class, intent).setup().get();
    }

    @Test
    public void showsPagesAndFrameOpensPageEditor() {
        QuoreEditStoryActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Counts pager children that hold a drawable. All three pages are expected to be attached,
        // so all three must show an image.
        Idle.until("three pictures shown", () -> {
            int shown = 0;
            for (int i = 0; i < pager.getChildCount(); i++)
                if (((ImageView) pager.getChildAt(i)).getDrawable() != null) shown++;
            return shown == 3;
        });
        int page = pager.getChildAt(0).getWidth();
        // The width must be positive and below the pager's, so each page is laid out narrower than
        // the pager.
        assertTrue("page fits the screen: " + page, page > 0 && page < pager.getWidth());

        // Write permission is granted first so the add click is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.imAdd).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutFrame).getVisibility());
        RecyclerView frames = activity.findViewById(R.id.rvFrame);
        // There are thirteen frames, and position 0 is expected to open the template named
        // Template 1.png.
        assertEquals(13, frames.getAdapter().getItemCount());
        Idle.until("frames laid out", () -> frames.findViewHolderForAdapterPosition(0) != null);
        frames.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line).performClick();

        // The editor is started for a result, so it is read through
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QuoreEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Template 1.png", editor.getStringExtra("template"));
        assertEquals("Trip", editor.getStringExtra("namestory"));

        activity.findViewById(R.id.imSee).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoreSeeMoreActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("Trip", show.getStringExtra("namestory"));
    }

    @Test
    public void deletingLastPageMakesPreviousPageTheCover() {
        QuoreEditStoryActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Selecting index 2 makes the last page, pages[2], the one that gets deleted.
        pager.setCurrentItem(2);

        activity.findViewById(R.id.imDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        assertFalse(new File(pages[2]).exists());
        assertEquals(2, Contains.getListPicture(context, "Trip").size());
        assertEquals(2, pager.getAdapter().getCount());
        // With the last page gone, the cover stored for Trip must become pages[1], which is now
        // the last page.
        assertEquals(pages[1], new StoryModify(context).getStoryByName("Trip").getImage());
    }

    @Test
    public void savingStoryWritesOneDistinctJpegPerPage() {
        QuoreEditStoryActivity activity = open();
        // The folder is Pictures/app_name in public external storage. It is expected to start
        // empty, so the file counts below are absolute.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));

        activity.findViewById(R.id.imSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvStory).performClick();
        // Saving the whole story writes one file per page, giving 3. Saving only the current page
        // then adds one more, giving 4, so each saved file needs a distinct name.
        assertEquals(3, folder.list().length);

        activity.findViewById(R.id.imSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPage).performClick();
        assertEquals(4, folder.list().length);
    }
}
