/*
 * Backs a ViewPager with a fixed array of page fragments that the caller hands in; a position
 * indexes the array directly and the page count is its length.
 */
package ss.passion.blockgram.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabStripPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept as the same array that was passed in; a position outside it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final Fragment[] mFragments;

	public TabStripPagerAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}
}
