package com.xh.earn.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器，页面顺序即列表顺序
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held, not copied. Changing it changes the pages, and the adapter then needs
     * notifyDataSetChanged.
     */
    private List<Fragment> mFragmentList;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1; anything else throws from the list.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
