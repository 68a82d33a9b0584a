/*
 * Feeds a ViewPager from two parallel lists. addFragment appends a page and its title at the same
 * index, so position n gives the nth added fragment and title. addFragment does not notify the
 * pager, so pages are added before the adapter is attached.
 */
package com.dravivo.eCash.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the eCash tab in the order they are added; the titles become the tab labels.
 */
public class ECashAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public ECashAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together, so getItem and getPageTitle read the same entry. A position at or
     * past getCount throws IndexOutOfBoundsException.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
