/*
 * Pager adapter over a list of HomePageFragment pages. It shows a page's fragment when the pager
 * instantiates it, and hides it, without removing it, when the pager destroys that position.
 */
package com.lorretec;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    public List<HomePageFragment> fragments;
    public FragmentManager fragmentManager;

    public FragmentTabAdapter(FragmentManager fm, List<HomePageFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; getItem and destroyItem need a non-null list with the
        // position in range.
        return (fragments != null) ? fragments.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = fragments.get(position);
        // The superclass is not called here, so the fragment stays in the manager until
        // instantiateItem shows it again; commitAllowingStateLoss lets this commit run even after
        // state is saved.
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
