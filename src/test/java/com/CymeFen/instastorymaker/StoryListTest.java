/*
 * Exercises QuoreMainActivity's story grid: creating a story through the name dialog, rejecting
 * empty or duplicate names, deleting a story and its pictures by long press, and the banner
 * fallback. Stories are added and read through StoryModify on the application context, so the
 * stories a test sets up are the ones the activity loads. Helpers fill and confirm the create
 * dialog, fetch a laid-out grid cell and measure a view's window rectangle.
 */
package com.CymeFen.instastorymaker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Quoreactivity.QuoreEditStoryActivity;
import com.CymeFen.instastorymaker.Quoreactivity.QuoreMainActivity;
import com.CymeFen.instastorymaker.Quoredata.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryListTest {
    /**
     * JUnit creates a new test object for each method, so every test gets its own instance.
     */
    private final StoryModify modify = new StoryModify(RuntimeEnvironment.getApplication());

    private static void create(String name) {
        // This acts on the latest dialog, so it must follow the click that opens the name dialog.
        // The looper is drained afterwards so work posted by the click has run before any
        // assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edNameStory)).setText(name);
        dialog.findViewById(R.id.tvCreate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(QuoreMainActivity activity, int position) {
        // The looper is drained first so pending layout has placed the holder.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the next call would then throw a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rvHistory);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Rect bounds(View v) {
        // getLocationInWindow gives the top-left corner, and the Rect adds the width and height.
        // For example, a 100×50 view at (20, 300) yields (20, 300, 120, 350).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    @Test
    public void newStoryOpensEditorAndShowsInGrid() {
        ActivityController<QuoreMainActivity> controller = Robolectric.buildActivity(QuoreMainActivity.class).setup();
        QuoreMainActivity activity = controller.get();
        // With no stories, the empty-state layout shows and the grid is gone. Clicking that layout
        // opens the name dialog.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyNull).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvHistory).getVisibility());

        activity.findViewById(R.id.lyNull).performClick();
        create("Trip");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoreEditStoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Trip", started.getStringExtra("namestory"));
        assertEquals(1, modify.getAllStory().size());

        // The grid is checked only after pause and resume, so the list is expected to reload on
        // resume.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.lyNull).getVisibility());
        assertEquals("Trip", ((TextView) cell(activity, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void emptyOrUsedNameIsRejectedAndDialogStays() {
        // Trip is stored beforehand so the second create runs into the duplicate-name rule.
        modify.addStory(new Story("Trip", ""));
        QuoreMainActivity activity = Robolectric.buildActivity(QuoreMainActivity.class).setup().get();
        activity.findViewById(R.id.imAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        create("");
        assertEquals("No name selected", ShadowToast.getTextOfLatestToast());
        create("Trip");
        assertEquals("Select other name", ShadowToast.getTextOfLatestToast());

        // Both rejections must keep the same dialog open, start nothing and leave only the story
        // stored beforehand.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, modify.getAllStory().size());
    }

    @Test
    public void longPressYesDeletesThatStoryRowAndPictures() throws Exception {
        modify.addStory(new Story("Keep", ""));
        modify.addStory(new Story("Trip", ""));
        // Keep's page must survive deleting Trip, while both of Trip's pages must be removed.
        File kept = new File(Pages.write(RuntimeEnvironment.getApplication(), "Keep", "1000"));
        File[] gone = {new File(Pages.write(RuntimeEnvironment.getApplication(), "Trip", "1000")),
                new File(Pages.write(RuntimeEnvironment.getApplication(), "Trip", "2000"))};
        QuoreMainActivity activity = Robolectric.buildActivity(QuoreMainActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            // The bounds are compared in window coordinates, and the add button must cover neither
            // cell, so a cell is reachable for the long press.
            assertFalse("Add over cell " + i, Rect.intersects(bounds(activity.findViewById(R.id.imAdd)), bounds(cell(activity, i))));
        }

        // Cell 1 is expected to hold Trip, given that Keep was added first; the assertions after
        // confirming depend on that order.
        cell(activity, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();

        assertEquals(1, modify.getAllStory().size());
        assertEquals("Keep", modify.getAllStory().get(0).getName());
        assertFalse(gone[0].exists() || gone[1].exists());
        assertTrue(kept.exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvHistory)).getAdapter().getItemCount());

        // Deleting the only remaining story must remove its picture as well and bring back the
        // empty state.
        cell(activity, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(modify.getAllStory().isEmpty());
        assertFalse(kept.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyNull).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvHistory).getVisibility());
    }

    @Test
    public void offlineBannerTriesEachNetworkOnce() {
        QuoreMainActivity activity = Robolectric.buildActivity(QuoreMainActivity.class).setup().get();
        // Three seconds of looper time cover the Google no-fill callback and the Facebook attempt.
        // Exactly two banner views mean each network was tried once, with no retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.bnr)).getChildCount());
    }
}
