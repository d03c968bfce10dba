/*
 * Exercises QuoreStartActivity's seven carousel dots, the swap between its add and start buttons
 * once a story exists, its policy link, its back-press rate dialog and its banner fallback. Each
 * test launches through launch(), which uses the package's launch intent and drains the main
 * looper so work posted during setup has run before any assertion. Helpers check the dot tints and
 * search a view tree for a button by its text.
 */
package com.CymeFen.instastorymaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.CymeFen.instastorymaker.Quoreactivity.QuoreMainActivity;
import com.CymeFen.instastorymaker.Quoreactivity.QuoreStartActivity;
import com.CymeFen.instastorymaker.Quoredata.Story;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoreStartActivityTest {
    /**
     * Dot views in carousel order: index i stands for real picture i, matching the modulo-7
     * positions used below.
     */
    private static final int[] DOTS = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.image7};

    private static ActivityController<QuoreStartActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent gives the activity the intent it receives when opened from the home
        // screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<QuoreStartActivity> c = Robolectric.buildActivity(QuoreStartActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static void assertLit(QuoreStartActivity a, int lit) {
        for (int i = 0; i < 7; i++) {
            // Exactly one dot is expected to carry colorSb and the other six textSTicker. Each
            // tint is compared as an SRC_ATOP PorterDuffColorFilter built from that colour.
            int color = a.getResources().getColor(i == lit ? R.color.colorSb : R.color.textSTicker);
            assertEquals("dot " + (i + 1), new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) a.findViewById(DOTS[i])).getColorFilter());
        }
    }

    @Test
    public void carouselDotsFollowCentredPictureAndLoop() {
        QuoreStartActivity a = launch().get();
        assertLit(a, 0);
        DiscreteScrollView picker = a.findViewById(R.id.item_picker);
        // first is the largest multiple of 7 not above middle, so it maps to real picture 0. Here
        // middle is 1073741823, which is 7 × 153391689, so first equals middle and first + 2
        // lights dot 2.
        int middle = Integer.MAX_VALUE / 2, first = middle - middle % 7;
        picker.scrollToPosition(first + 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertLit(a, 2);
        // Seven positions further is the next copy of picture 0, so the lit dot must wrap back to
        // the first rather than run off the end.
        picker.scrollToPosition(first + 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertLit(a, 0);
    }

    @Test
    public void addWithoutStoriesStartOnceOneExists() {
        ActivityController<QuoreStartActivity> c = launch();
        QuoreStartActivity a = c.get();
        View start = a.findViewById(R.id.imStart), add = a.findViewById(R.id.imAdd);
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        add.performClick();
        assertEquals(QuoreMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The story is written straight into storage, and the buttons are checked only after pause
        // and resume, so the activity is expected to refresh them on resume.
        StoryModify stories = new StoryModify(a);
        stories.addStory(new Story("1000", ""));
        stories.close();
        c.pause().resume();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        start.performClick();
        assertEquals(QuoreMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyTextOpensThePolicyPage() {
        QuoreStartActivity a = launch().get();
        Finger.tap(a.findViewById(R.id.tvPolicy));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(a.getString(R.string.policy_url), page.getDataString());
    }

    @Test
    public void backShowsRateDialogUntilRatedThenFinishes() {
        QuoreStartActivity a = launch().get();
        // The first back press must show the rate dialog and leave the activity running. After
        // Rate is clicked and the looper drained, a second press must finish the activity, so the
        // rated state has to carry over between presses.
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("rate dialog", dialog);
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        // The Rate button is found by its text through button(), which walks the dialog's decor
        // view.
        button(dialog.getWindow().getDecorView(), "Rate").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerFallsBackToFacebookWhenGoogleHasNoAd() {
        QuoreStartActivity a = launch().get();
        RelativeLayout bnr = a.findViewById(R.id.bnr);
        // The Google AdView shown here posts its no-fill callback to the main looper. The Facebook
        // banner therefore appears only after that callback has run, and the condition waits for a
        // second child.
        Idle.until("facebook banner added", () -> bnr.getChildCount() >= 2);
        assertEquals(2, bnr.getChildCount());
        assertTrue(bnr.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(bnr.getChildAt(1) instanceof com.facebook.ads.AdView);
        // Facebook answers "no fill" after 500 ms; that ends the chain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds of looper time must not add a third view, so the Facebook failure
        // must not trigger another request.
        assertEquals("no further attempts", 2, bnr.getChildCount());
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * Button whose text equals the given string, or null when none matches. contentEquals compares
     * the CharSequence text directly.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
