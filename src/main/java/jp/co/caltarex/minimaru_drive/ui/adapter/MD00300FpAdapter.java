/*
 * The pager asks getCount for the number of pages, getItem for each page's fragment and
 * getPageTitle for its tab label, all by the same index. Both lists must therefore be the same
 * length and in the same order.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home screen's tabs: one fragment per title, kept for as long as the screen lives.
 */
public class MD00300FpAdapter extends FragmentPagerAdapter {

    private final List<String> mTitleList;
    private final List<Fragment> mFragmentList;

    public MD00300FpAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragmentList) {
        super(fm);
        mTitleList = titleList;
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
