/*
 * Checks that QuoreFlashActivity's start-picture carousel wraps around its seven pictures and
 * centres the first one. The test builds and shows the activity, then finds the child nearest the
 * picker's horizontal middle once that child holds a bitmap. It maps the child's adapter position
 * to a real index through InfiniteScrollAdapter and compares one pixel with the decoded
 * start/1.png asset.
 */
package com.CymeFen.instastorymaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.CymeFen.instastorymaker.Quoreactivity.QuoreFlashActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoreFlashActivityTest {

    @Test
    public void carouselLoopsOverStartPicturesAndCentresTheFirst() throws Exception {
        QuoreFlashActivity a = Robolectric.buildActivity(QuoreFlashActivity.class).setup().visible().get();
        DiscreteScrollView picker = a.findViewById(R.id.item_picker);
        InfiniteScrollAdapter<?> adapter = (InfiniteScrollAdapter<?>) picker.getAdapter();
        // A count above seven shows the adapter repeats the pictures, which the wrap-around check
        // below depends on.
        assertTrue(adapter.getItemCount() > 7);

        ImageView[] centred = new ImageView[1];
        // Each evaluation starts over and keeps the child whose centre x is nearest the picker's
        // centre. For example, a child spanning 300..700 in a 1000-wide picker has distance 0.
        Idle.until("centred picture loaded", () -> {
            centred[0] = null;
            int best = Integer.MAX_VALUE;
            for (int i = 0; i < picker.getChildCount(); i++) {
                View c = picker.getChildAt(i);
                int d = Math.abs((c.getLeft() + c.getRight()) / 2 - picker.getWidth() / 2);
                if (d < best) {
                    best = d;
                    centred[0] = (ImageView) c;
                }
            }
            return centred[0] != null && centred[0].getDrawable() instanceof BitmapDrawable;
        });
        int p = picker.getChildAdapterPosition(centred[0]);
        assertEquals(0, adapter.getRealPosition(p));
        // It loops: the seventh picture sits left of the first.
        assertNotNull(picker.getLayoutManager().findViewByPosition(p - 1));
        assertEquals(6, adapter.getRealPosition(p - 1));
        Bitmap shown = ((BitmapDrawable) centred[0].getDrawable()).getBitmap();
        Bitmap first;
        try (InputStream in = a.getAssets().open("start/1.png")) {
            first = BitmapFactory.decodeStream(in);
        }
        // The pictures are matched by the single pixel at (5, 5), so both bitmaps must be at least
        // 6 pixels wide and high.
        assertEquals(first.getPixel(5, 5), shown.getPixel(5, 5));
    }
}
