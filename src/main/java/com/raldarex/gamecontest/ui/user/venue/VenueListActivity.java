/*
 * Venue list screen with two tabs, star ranking and region ranking, each backed by its own
 * fragment inside a ViewPager. initTab and initFragment fill the title and fragment lists, and
 * both must exist before MyPagerAdapter is built from them. Entry i of one list pairs with entry i
 * of the other. The toolbar's left button closes the screen.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MyPagerAdapter;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.user.venue.fragment.RegionvenueFragment;
import com.raldarex.gamecontest.ui.user.venue.fragment.StarlevelvenueFragment;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆列表Activity
 */
public class VenueListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager viewPage;
    private Toolbar mToolbar;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_venuelist);
        mTabLayout = findViewById(R.id.tablayout);
        viewPage = findViewById(R.id.viewpage);
        mToolbar = findViewById(R.id.toolbar);
        initTab();
        initFragment();
        // The support FragmentManager matches the support Fragment type held in mFragmentList.
        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPage.setAdapter(new MyPagerAdapter(fragmentManager, mFragmentList, mTitleList));
        // setupWithViewPager removes the tabs already added and builds new ones from the pager
        // adapter, so the tab texts come from the adapter's page titles rather than from initTab.
        mTabLayout.setupWithViewPager(viewPage);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

    }


    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new StarlevelvenueFragment());
        mFragmentList.add(new RegionvenueFragment());

    }

    private void initTab() {
        mTitleList = new ArrayList<>();
        mTitleList.add("星级排名");
        mTitleList.add("地区排名");

        // MODE_FIXED splits the width among all tabs instead of letting the tab row scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mTabLayout.addTab(mTabLayout.newTab().setText("星级排名"));
        mTabLayout.addTab(mTabLayout.newTab().setText("地区排名"));

    }

}
