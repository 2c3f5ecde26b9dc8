/*
 * Hosts two ranking pages, personal and team, in a swipeable pager tied to tabs. The titles and
 * page fragments are built as two lists in matching order, index 0 personal and index 1 team, and
 * MyPagerAdapter receives both lists together. The pages are child fragments of this one.
 */
package com.raldarex.gamecontest.ui.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MyPagerAdapter;
import com.raldarex.gamecontest.ui.fragments.BaseFragment;
import com.raldarex.gamecontest.ui.fragments.MyRankingListFragment;
import com.raldarex.gamecontest.ui.fragments.TeamRankListFragment;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager viewPage;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_ranking, null);
        mTabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        viewPage = (ViewPager) view.findViewById(R.id.viewpage);
        // Both lists must exist before the adapter is made, and initTab needs mTabLayout, which is
        // looked up just above.
        initTab();
        initFragment();
        // The pages are this fragment's children, so they go and come back with its view.
        viewPage.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList));
        // Links tabs and pager both ways: tapping a tab selects its page, and swiping selects its
        // tab.
        mTabLayout.setupWithViewPager(viewPage);
        return view;
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MyRankingListFragment());
        mFragmentList.add(new TeamRankListFragment());
    }

    /**
     * Titles must keep the same order as the fragments in initFragment, because the adapter pairs
     * them by index.
     */
    private void initTab() {
        mTitleList = new ArrayList<>();
        mTitleList.add("个人排行");
        mTitleList.add("战队排行");
        // Fixed mode spreads both tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText("个人排行"));
        mTabLayout.addTab(mTabLayout.newTab().setText("战队排行"));
    }
}
