/*
 * Creates a page fragment whose picture path is stored in its argument bundle under "path". When
 * its view is created, it loads that file into the page's ImageView with Glide. Because the path
 * lives in the arguments, the fragment keeps its picture when the system recreates it.
 */
package com.CymeFen.instastorymaker.Quorefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.CymeFen.instastorymaker.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One page of a story: shows the picture at the path kept in its arguments.
 */
public class PagerFragment extends Fragment {

    public static PagerFragment newInstance(String path) {
        PagerFragment fragment = new PagerFragment();
        fragment.setLink(path);
        return fragment;
    }

    /**
     * Replaces any earlier arguments; call it before the fragment is added.
     */
    public void setLink(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ImageView imPage = view.findViewById(R.id.imPage);
        Glide.with(this).load(new File(getArguments().getString("path"))).into(imPage);
        return view;
    }
}
