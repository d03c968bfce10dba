/*
 * Drives the tint editor on a 200x100 picture whose left half is red and right half blue. open
 * writes that picture to the cache, starts the activity with its path and checks that it is shown
 * at full width. The tests then mirror, rotate, pick and unpick a swatch, save, cancel, or save
 * into a blocked folder. They read the outcome from the activity's result code and intent, its
 * cache folder and its toasts.
 */
package com.CymeFen.instastorymaker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.CymeFen.instastorymaker.Quoreactivity.QuoreCustomImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoreCustomImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mirrorsRotatesTintsAndReturnsTheSavedPicture() throws Exception {
        QuoreCustomImageActivity activity = open();
        ImageView imMain = activity.findViewById(R.id.imMain);
        // Mirroring swaps the halves: blue is now at x 20 on the left and red at x 180 on the
        // right.
        activity.findViewById(R.id.imMirror).performClick();
        Bitmap shown = ((BitmapDrawable) imMain.getDrawable()).getBitmap();
        assertTrue(isBlue(shown.getPixel(20, 50)));
        assertTrue(isRed(shown.getPixel(180, 50)));
        // A quarter turn swaps the sides, so 200x100 becomes 100x200.
        activity.findViewById(R.id.imRotate).performClick();
        shown = ((BitmapDrawable) imMain.getDrawable()).getBitmap();
        assertEquals(100, shown.getWidth());
        assertEquals(200, shown.getHeight());

        RecyclerView rvBlend = activity.findViewById(R.id.rvBlend);
        View lyRs = activity.findViewById(R.id.lyRs);
        // Tapping the first swatch shows the strength seekbar and tints the overlay with mcolor1.
        // The preview frame keeps the rotated 1:2 shape, within 2 pixels.
        Finger.tap(rvBlend.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbar).getVisibility());
        assertEquals(app.getResources().getColor(R.color.mcolor1),
                ((ColorDrawable) activity.findViewById(R.id.imBlend).getBackground()).getColor());
        assertEquals("portrait kept", lyRs.getWidth() * 2, lyRs.getHeight(), 2);
        // A second tap on the same swatch unchecks it and clears the overlay to transparent.
        Finger.tap(rvBlend.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.findViewById(R.id.imBlend).getBackground()).getColor());

        // Saving asks first. Yes writes the picture and finishes with RESULT_OK, with the file's
        // path in the result extra.
        Finger.tap(activity.findViewById(R.id.imSave));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Exactly one file must land in cache/customimage.
        File[] saved = new File(app.getCacheDir(), "customimage").listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("result"));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The saved file keeps the portrait shape. With the tint cleared, the mirrored and rotated
        // colours come out unmixed: blue near the top, red near the bottom.
        assertEquals("portrait kept", file.getWidth() * 2, file.getHeight(), 2);
        assertTrue("untinted", isBlue(file.getPixel(file.getWidth() / 2, 10)));
        assertTrue("untinted", isRed(file.getPixel(file.getWidth() / 2, file.getHeight() - 10)));
    }

    @Test
    public void backThenNoCancels() throws Exception {
        QuoreCustomImageActivity activity = open();
        // Back opens a confirm dialog, and No leaves without saving, with RESULT_CANCELED.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedSaveKeepsTheUserHere() throws Exception {
        QuoreCustomImageActivity activity = open();
        // A file where the folder belongs: nothing can be written.
        assertTrue(new File(app.getCacheDir(), "customimage").createNewFile());
        Finger.tap(activity.findViewById(R.id.imSave));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        // When the write fails, the activity stays open and shows the error toast instead of
        // returning a result.
        assertFalse(activity.isFinishing());
        assertEquals("Can't save this picture", ShadowToast.getTextOfLatestToast());
    }

    /** Writes a 200x100 picture (left half red, right half blue) as the page editor's pick. */
    private QuoreCustomImageActivity open() throws Exception {
        // The two solid halves let the mirror and rotation checks sample far from the seam at x
        // 100, where JPEG blurs colours.
        Bitmap bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bm.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        File pick = new File(app.getCacheDir(), "pick/1000");
        pick.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pick)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The picture's path goes in the customimage extra, which is where the editor reads it.
        Intent intent = new Intent(app, QuoreCustomImageActivity.class).putExtra("customimage", pick.getAbsolutePath());
        QuoreCustomImageActivity activity = Robolectric.buildActivity(QuoreCustomImageActivity.class, intent)
                .setup().visible().get();
        // Lets the loaded picture reach imMain before its width is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imMain)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        return activity;
    }

    /**
     * Loose thresholds absorb JPEG colour error.
     */
    private static boolean isRed(int c) {
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }
}
