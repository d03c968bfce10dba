/*
 * Holds an ordered list of page fragments for a ViewPager. addFragment and remove change the list
 * and notify the pager. getItemPosition reports every page as moved, so the pager rebuilds all
 * pages after each change instead of keeping stale ones at shifted positions.
 */
package com.CymeFen.instastorymaker.Quoreadapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The story editor's pages, one fragment a picture.
 */
public class QuoreViewPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> listFragment = new ArrayList<>();

    public QuoreViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        listFragment.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into the list; the list throws otherwise.
     */
    public void remove(int position) {
        listFragment.remove(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages move when one is removed, so every page is placed anew.
        return POSITION_NONE;
    }
}
