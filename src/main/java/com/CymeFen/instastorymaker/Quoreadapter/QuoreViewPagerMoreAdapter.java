package com.CymeFen.instastorymaker.Quoreadapter;

import androidx.fragment.app.FragmentManager;

/**
 * The slideshow's pages, one fragment a picture.
 */
public class QuoreViewPagerMoreAdapter extends QuoreViewPagerAdapter {

    public QuoreViewPagerMoreAdapter(FragmentManager fm) {
        super(fm);
    }
}
