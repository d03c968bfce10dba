/*
 * Checks QuoreSeeMoreActivity's slideshow: with three pages stored for a story, the pager moves on
 * every three seconds while the activity's media player plays, and the music stops once each page
 * has had three seconds. The page timer runs on wall-clock time, so the test sleeps in short steps
 * while draining the main looper and records when each page is selected. The finally block cancels
 * the timer and destroys the activity so the timer thread cannot fire after the test.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.CymeFen.instastorymaker.Pages;
import com.CymeFen.instastorymaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {

    @Test
    public void pagesSwitchEveryThreeSecondsWhileMusicPlays() throws Exception {
        // The host's player knows no real media: every source plays 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // Writes three pages for the story Trip; the activity receives that name through the
        // namestory extra.
        for (int i = 1; i <= 3; i++) Pages.write(context, "Trip", i + "000");
        Intent intent = new Intent(context, QuoreSeeMoreActivity.class).putExtra("namestory", "Trip");
        // Real time (Robolectric fakes System.nanoTime, not java.time): the page timer is a java.util.Timer.
        Instant start = Instant.now();
        ActivityController<QuoreSeeMoreActivity> controller =
                Robolectric.buildActivity(QuoreSeeMoreActivity.class, intent).create();
        QuoreSeeMoreActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pagerMore);
        List<Integer> shown = new ArrayList<>();
        Instant[] lastShown = new Instant[1];
        // The listener is attached after create but before start and resume, so no automatic page
        // change can be missed.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                shown.add(position);
                lastShown[0] = Instant.now();
            }
        });
        try {
            controller.start().postCreate(null).resume().visible();
            assertEquals(3, pager.getAdapter().getCount());
            assertTrue(activity.mediaPlayer.isPlaying());

            // At most 400 rounds of 25 ms cap the sleeping at about 10 s. The loop stops as soon
            // as two page changes are seen.
            for (int i = 0; i < 400 && shown.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(Arrays.asList(1, 2), shown);
            assertEquals(2, pager.getCurrentItem());
            // Two switches at three seconds each put the second one near 6000 ms after start, and
            // 5800 leaves 200 ms of slack for timer jitter.
            assertTrue(Duration.between(start, lastShown[0]).toMillis() >= 5800);
            assertTrue(activity.mediaPlayer.isPlaying());

            // The music lasts three seconds a page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            // Playback is advanced by idling the main looper, unlike the page timer, which needs
            // real time.
            assertFalse(activity.mediaPlayer.isPlaying());
        } finally {
            // The timer is cancelled before teardown so it cannot post page changes to an activity
            // being destroyed.
            activity.timer.cancel();
            controller.pause().stop().destroy();
        }
    }
}
