/*
 * Plays a story's pictures as a slideshow with background music. The story name comes from the
 * "namestory" extra, and one PagerMoreFragment is built per picture path. A Timer advances the
 * pager every 3 seconds, and the page change is done on the UI thread. A separate one-second
 * Handler tick stops the music after 3 seconds per picture. onResume starts the ticks, onStop
 * removes them and stops playback, and onDestroy releases the player.
 */
package com.CymeFen.instastorymaker.Quoreactivity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.CymeFen.instastorymaker.Contains;
import com.CymeFen.instastorymaker.Quoreadapter.QuoreViewPagerMoreAdapter;
import com.CymeFen.instastorymaker.Quorefragment.PagerMoreFragment;
import com.CymeFen.instastorymaker.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class QuoreSeeMoreActivity extends AppCompatActivity {
    private ViewPager pager;
    private QuoreViewPagerMoreAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Counts the one-second ticks. It is not reset on resume, so it keeps counting across
     * stop/resume cycles.
     */
    int tick = 0;
    private ArrayList<String> listImage = new ArrayList<>();
    MediaPlayer mediaPlayer = new MediaPlayer();
    Timer timer;
    private String nameStory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more);
        pager = findViewById(R.id.pagerMore);
        // This is null when the extra is absent.
        nameStory = getIntent().getStringExtra("namestory");
        listImage = Contains.getListPicture(this, nameStory);
        setupViewPager(pager);
        playBeep();
    }

    private void setupViewPager(ViewPager pager) {

        adapter = new QuoreViewPagerMoreAdapter(getSupportFragmentManager());
        int size = Contains.getListPicture(this, nameStory).size();
        Log.e("PAGE", size + "");
        // With no pictures, no adapter is set and no page timer is started, though the music still
        // plays.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PagerMoreFragment fragment = new PagerMoreFragment();
                fragment.setLink(Contains.getListPicture(this, nameStory).get(i));
                adapter.addFragment(fragment);
            }
            pager.setAdapter(adapter);
            // Keeps every page alive, so no fragment is rebuilt while the slideshow loops through
            // them.
            pager.setOffscreenPageLimit(size);
            pageSwitcher(3);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tick++;
            // For example, with 4 pictures the music stops at tick 12, roughly 12 seconds after
            // the first resume.
            if (tick == listImage.size() * 3) {
                mediaPlayer.stop();
            }
            // Re-posts itself, so the tick repeats every second until onStop removes it.
            handler.postDelayed(runnable, 1000);
        }
    };

    public void pageSwitcher(int seconds) {
        timer = new Timer();
        // The initial delay of 0 makes the first run immediate, which shows page 0. Each later run
        // moves one page on.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    int page = 0;

    // this is an inner class...
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // page rises by one per run. The timer is cancelled only once it exceeds the
                    // picture count.
                    if (page > listImage.size()) {
                        timer.cancel();
                    } else {
                        pager.setCurrentItem(page++);
                    }
                }
            });
        }
    }

    private int size = 0;

    public void playBeep() {
        try {
            // A player that is still playing is released and replaced, because setDataSource
            // cannot be called on it again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }

            AssetFileDescriptor descriptor = getAssets().openFd("mp3/betthoven.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // Closing the descriptor after setDataSource follows the documented MediaPlayer usage
            // for asset files.
            descriptor.close();

            // Synchronous prepare on the UI thread. Any failure in this block is only logged, and
            // the screen runs without sound.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the callback stops the tick, while the Timer thread keeps running.
        handler.removeCallbacks(runnable);
        mediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
