package com.CymeFen.instastorymaker.Quorefragment;

/**
 * One page of the slideshow, given its picture with setLink.
 */
public class PagerMoreFragment extends PagerFragment {
}
