/*
 * Walks the page editor end to end. setUp stores a story named Trip with no cover and grants
 * storage permission. Tests open the editor either through the story screen's template grid or
 * directly with a template name. pickPicture answers the gallery pick with a green JPEG and waits
 * until it shows. doubleTap and centre drive and measure text stickers. The checks cover text
 * stickers, background colours and their text colour, saving a JPEG page that becomes the story's
 * cover, discarding, and edit mode handing the picked picture to the tint editor.
 */
package com.CymeFen.instastorymaker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Quoreactivity.QuoreCustomImageActivity;
import com.CymeFen.instastorymaker.Quoreactivity.QuoreEditActivity;
import com.CymeFen.instastorymaker.Quoreactivity.QuoreEditStoryActivity;
import com.CymeFen.instastorymaker.Quoredata.Story;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoreEditActivityTest {
    private static final String NAME = "Trip";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with write permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The "" image means the story has no pages yet; saving a page must set it.
        new StoryModify(app).addStory(new Story(NAME, ""));
    }

    @Test
    public void editsAndSavesAPage() throws Exception {
        QuoreEditStoryActivity story = Robolectric.buildActivity(QuoreEditStoryActivity.class,
                new Intent(app, QuoreEditStoryActivity.class).putExtra("namestory", NAME)).setup().visible().get();
        story.findViewById(R.id.imAdd).performClick();
        RecyclerView rvFrame = story.findViewById(R.id.rvFrame);
        // The frame grid lists assets/frame, so a template's adapter position is its index in that
        // list.
        int pos = Arrays.asList(app.getAssets().list("frame")).indexOf("Template 2.png");
        // Scrolling and then idling make sure a holder exists at pos before
        // findViewHolderForAdapterPosition asks for it.
        rvFrame.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the frame starts the editor for a result, with the template's file name in the
        // template extra.
        rvFrame.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.line).performClick();
        Intent started = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals("Template 2.png", started.getStringExtra("template"));

        // The editor is built from the exact intent the story screen started.
        QuoreEditActivity edit = Robolectric.buildActivity(QuoreEditActivity.class, started).setup().visible().get();
        ImageView imLay2 = pickPicture(edit, R.id.imLay2);
        assertTrue(imLay2.getDrawable() instanceof BitmapDrawable);

        // Template 2's layout holds its own StickerView.
        View lyTemlate2 = edit.findViewById(R.id.lyTemlate2);
        StickerView stickers = lyTemlate2.findViewById(R.id.imStick);
        // Each tap on the text button adds a text sticker and selects it.
        Finger.tap(edit.findViewById(R.id.imText));
        TextSticker first = (TextSticker) stickers.getCurrentSticker();
        float[] centre = centre(first);
        // Double-tapping the sticker opens its text dialog. After saving, the sticker must keep
        // its centre within a pixel and keep its edges inside the view.
        doubleTap(stickers, centre);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edText)).setText("Hello, our story");
        Finger.tap(text.findViewById(R.id.tvYes));
        assertEquals("Hello, our story", first.getText());
        assertArrayEquals("centre kept", centre, centre(first), 1f);
        float[] c = first.getMappedCorners();
        assertTrue("inside the page", c[0] >= 0 && c[2] <= stickers.getWidth());

        // The second sticker lands at the same spot. Dragging it 400 px down moves it off the
        // first, so the double tap at the old centre hits the first sticker again and its dialog
        // opens with its current text.
        Finger.tap(edit.findViewById(R.id.imText));
        Sticker second = stickers.getCurrentSticker();
        long t = SystemClock.uptimeMillis();
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        Finger.touch(stickers.getRootView(), t, t, MotionEvent.ACTION_DOWN, at[0] + centre[0], at[1] + centre[1]);
        Finger.touch(stickers.getRootView(), t, t + 50, MotionEvent.ACTION_MOVE, at[0] + centre[0], at[1] + centre[1] + 400);
        Finger.touch(stickers.getRootView(), t, t + 60, MotionEvent.ACTION_UP, at[0] + centre[0], at[1] + centre[1] + 400);
        doubleTap(stickers, centre);
        text = ShadowDialog.getLatestDialog();
        assertEquals("Hello, our story", ((EditText) text.findViewById(R.id.edText)).getText().toString());
        ((EditText) text.findViewById(R.id.edText)).setText("Hi");
        Finger.tap(text.findViewById(R.id.tvYes));
        assertEquals("Hi", first.getText());
        // The second sticker keeps its default text, which shows that only the tapped sticker
        // changed.
        assertEquals("Beautiful day", ((TextSticker) second).getText());

        // Background swatch color1 colours the template and leaves the title and content text
        // white.
        edit.findViewById(R.id.imBg).performClick();
        edit.findViewById(R.id.color1).performClick();
        assertEquals(app.getResources().getColor(R.color.color1), ((ColorDrawable) lyTemlate2.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) edit.findViewById(R.id.edTitleLay2)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) edit.findViewById(R.id.edContentLay2)).getCurrentTextColor());

        // Saving writes one JPEG, recognised by its FF D8 start, into cache/Trip, makes it the
        // story's cover and finishes the editor.
        edit.findViewById(R.id.imSave).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        File[] pages = new File(app.getCacheDir(), NAME).listFiles();
        assertEquals(1, pages.length);
        try (FileInputStream in = new FileInputStream(pages[0])) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertEquals(pages[0].getAbsolutePath(), new StoryModify(app).getStoryByName(NAME).getImage());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void colourTurnsTextBlackOnlyOnColor4AndBackWithNoDiscards() {
        QuoreEditActivity edit = openEditor("Template 2.png");
        TextView title = edit.findViewById(R.id.edTitleLay2), content = edit.findViewById(R.id.edContentLay2);
        edit.findViewById(R.id.imBg).performClick();
        // color3 keeps the text white; color4 turns both title and content black.
        edit.findViewById(R.id.color3).performClick();
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        edit.findViewById(R.id.color4).performClick();
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertEquals(Color.BLACK, content.getCurrentTextColor());

        // Back then No discards the page: the editor finishes and no cache folder is created for
        // the story.
        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(edit.isFinishing());
        assertFalse(new File(app.getCacheDir(), NAME).exists());
    }

    @Test
    public void pictureTemplateSlotTakesAFingerAndItsColourShowsInTheSavedPage() throws Exception {
        QuoreEditActivity edit = openEditor("Template 3.png");
        // Here the slot, the swatch and the save go through finger taps rather than performClick,
        // so the touch handling is exercised.
        pickPicture(edit, R.id.imLay3_1);
        Finger.tap(edit.findViewById(R.id.imBg));
        Finger.tap(edit.findViewById(R.id.color2));
        Finger.tap(edit.findViewById(R.id.imSave));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        File[] pages = new File(app.getCacheDir(), NAME).listFiles();
        assertEquals(1, pages.length);
        // The pixel at (4, 4) must match color2 within 12 per channel, which allows for JPEG
        // error.
        int corner = BitmapFactory.decodeFile(pages[0].getAbsolutePath()).getPixel(4, 4);
        int blue = app.getResources().getColor(R.color.color2);
        assertTrue(Integer.toHexString(corner), Math.abs(Color.red(corner) - Color.red(blue)) < 12
                && Math.abs(Color.green(corner) - Color.green(blue)) < 12 && Math.abs(Color.blue(corner) - Color.blue(blue)) < 12);
    }

    @Test
    public void editModeNeedsAPictureThenOpensTheTintEditor() throws Exception {
        QuoreEditActivity edit = openEditor("Template 8.png");
        View imEdit81 = edit.findViewById(R.id.imEdit81);
        // With no picture in any slot, edit mode refuses with a toast and the slot's edit button
        // stays hidden.
        Finger.tap(edit.findViewById(R.id.imEdit));
        assertEquals("Choose image to edit", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, imEdit81.getVisibility());

        // After a pick, edit mode shows the button over slot 1. Tapping it starts the tint editor
        // with the picked file's URI string in customimage.
        pickPicture(edit, R.id.imLay8_1);
        Finger.tap(edit.findViewById(R.id.imEdit));
        assertEquals(View.VISIBLE, imEdit81.getVisibility());
        Finger.tap(imEdit81);
        Intent tint = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(QuoreCustomImageActivity.class.getName(), tint.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(app.getFilesDir(), "pick.jpg")).toString(), tint.getStringExtra("customimage"));
    }

    private QuoreEditActivity openEditor(String template) {
        Intent intent = new Intent(app, QuoreEditActivity.class)
                .putExtra("template", template).putExtra("namestory", NAME);
        return Robolectric.buildActivity(QuoreEditActivity.class, intent).setup().visible().get();
    }

    /** Taps the picture slot with a finger and answers the gallery pick with a picture; returns the slot. */
    private ImageView pickPicture(QuoreEditActivity edit, int slot) throws Exception {
        ImageView view = edit.findViewById(slot);
        Finger.tap(view);
        // The slot must start a gallery pick for images.
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertNotNull("gallery picker", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File pic = new File(app.getFilesDir(), "pick.jpg");
        // A 60x40 green picture is saved as the file the gallery returns.
        Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Object before = view.getDrawable();
        // Answers the pick with RESULT_OK and the file's URI as its data.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        // Glide loads the picture on other threads and answers on the main looper, so this waits
        // until any new drawable replaces the old one.
        Idle.until("picked picture shown", () -> view.getDrawable() != before);
        return view;
    }

    private static float[] centre(Sticker sticker) {
        float[] c = sticker.getMappedCorners();
        // Averages the points at indexes 0-1 and 4-5 of the mapped corners. Tests only compare
        // this point before and after an edit, so any point fixed to the sticker would serve.
        return new float[]{(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
    }

    /** Two quick finger taps on the sticker view at a point of its own. */
    private static void doubleTap(StickerView stickers, float[] point) {
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        float x = at[0] + point[0], y = at[1] + point[1];
        long t = SystemClock.uptimeMillis();
        Finger.touch(stickers.getRootView(), t, t, MotionEvent.ACTION_DOWN, x, y);
        Finger.touch(stickers.getRootView(), t, t + 10, MotionEvent.ACTION_UP, x, y);
        // The second tap starts 60 ms after the first, well inside the platform's double-tap
        // timeout.
        Finger.touch(stickers.getRootView(), t + 60, t + 60, MotionEvent.ACTION_DOWN, x, y);
        Finger.touch(stickers.getRootView(), t + 60, t + 70, MotionEvent.ACTION_UP, x, y);
    }
}
