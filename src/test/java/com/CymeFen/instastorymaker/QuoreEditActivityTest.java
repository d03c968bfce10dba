package com.CymeFen.instastorymaker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new StoryModify(app).addStory(new Story(NAME, ""));
    }

    @Test
    public void editsAndSavesAPage() throws Exception {
        QuoreEditStoryActivity story = Robolectric.buildActivity(QuoreEditStoryActivity.class,
                new Intent(app, QuoreEditStoryActivity.class).putExtra("namestory", NAME)).setup().visible().get();
        story.findViewById(R.id.imAdd).performClick();
        RecyclerView rvFrame = story.findViewById(R.id.rvFrame);
        int pos = Arrays.asList(app.getAssets().list("frame")).indexOf("Template 2.png");
        rvFrame.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        rvFrame.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.line).performClick();
        Intent started = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals("Template 2.png", started.getStringExtra("template"));

        QuoreEditActivity edit = Robolectric.buildActivity(QuoreEditActivity.class, started).setup().visible().get();
        ImageView imLay2 = pickPicture(edit);
        assertTrue(imLay2.getDrawable() instanceof BitmapDrawable);

        View lyTemlate2 = edit.findViewById(R.id.lyTemlate2);
        StickerView stickers = lyTemlate2.findViewById(R.id.imStick);
        edit.findViewById(R.id.imText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        float[] c = stickers.getCurrentSticker().getMappedCorners();
        float x = (c[0] + c[4]) / 2, y = (c[1] + c[5]) / 2;
        long t = SystemClock.uptimeMillis();
        touch(stickers, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(stickers, t, t + 10, MotionEvent.ACTION_UP, x, y);
        touch(stickers, t + 60, t + 60, MotionEvent.ACTION_DOWN, x, y);
        touch(stickers, t + 60, t + 70, MotionEvent.ACTION_UP, x, y);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edText)).setText("Hello story");
        text.findViewById(R.id.tvYes).performClick();
        assertEquals("Hello story", ((TextSticker) stickers.getCurrentSticker()).getText());

        edit.findViewById(R.id.imBg).performClick();
        edit.findViewById(R.id.color1).performClick();
        assertEquals(app.getResources().getColor(R.color.color1), ((ColorDrawable) lyTemlate2.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) edit.findViewById(R.id.edTitleLay2)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) edit.findViewById(R.id.edContentLay2)).getCurrentTextColor());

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
        QuoreEditActivity edit = openEditor();
        TextView title = edit.findViewById(R.id.edTitleLay2), content = edit.findViewById(R.id.edContentLay2);
        edit.findViewById(R.id.imBg).performClick();
        edit.findViewById(R.id.color3).performClick();
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        edit.findViewById(R.id.color4).performClick();
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertEquals(Color.BLACK, content.getCurrentTextColor());

        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(edit.isFinishing());
        assertFalse(new File(app.getCacheDir(), NAME).exists());
    }

    @Test
    public void editModeNeedsAPictureThenOpensTheTintEditor() throws Exception {
        QuoreEditActivity edit = openEditor();
        View imEdit2 = edit.findViewById(R.id.imEdit2);
        edit.findViewById(R.id.imEdit).performClick();
        assertEquals("Choose image to edit", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, imEdit2.getVisibility());

        pickPicture(edit);
        edit.findViewById(R.id.imEdit).performClick();
        assertEquals(View.VISIBLE, imEdit2.getVisibility());
        imEdit2.performClick();
        Intent tint = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(QuoreCustomImageActivity.class.getName(), tint.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(app.getFilesDir(), "pick.jpg")).toString(), tint.getStringExtra("customimage"));
    }

    private QuoreEditActivity openEditor() {
        Intent intent = new Intent(app, QuoreEditActivity.class)
                .putExtra("template", "Template 2.png").putExtra("namestory", NAME);
        return Robolectric.buildActivity(QuoreEditActivity.class, intent).setup().visible().get();
    }

    /** Taps the picture slot and answers the gallery pick with a picture; returns the slot. */
    private ImageView pickPicture(QuoreEditActivity edit) throws Exception {
        ImageView imLay2 = edit.findViewById(R.id.imLay2);
        imLay2.performClick();
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File pic = new File(app.getFilesDir(), "pick.jpg");
        Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Object before = imLay2.getDrawable();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Idle.until("picked picture shown", () -> imLay2.getDrawable() != before);
        return imLay2;
    }

    private static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
