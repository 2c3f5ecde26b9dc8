/*
 * Hosts the app's tabs on one screen. initViews adds all five fragments once, into four
 * containers. Tab buttons then only toggle which container is visible, so no fragment is replaced
 * or recreated by switching. The "me" tab first checks the login token and sends guests to the
 * login screen. The activity forwards onResume and onActivityResult to every fragment, asks for a
 * second back press before exiting, and registers with EventBus in initViews and unregisters in
 * onDestroy.
 */
package com.raldarex.gamecontest.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.ui.competition.AllCompetitionFragment;
import com.raldarex.gamecontest.ui.fragments.home.HomeFragment;
import com.raldarex.gamecontest.ui.fragments.home.IndexFragment;
import com.raldarex.gamecontest.ui.fragments.home.RankingFragment;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.user.me.MeFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * The tags let initViews detect restored fragments; TAB_INDEX is the one it checks.
     */
    public static final String TAB_INDEX = "index";
    public static final String TAB_RANKINGLIST = "rankinglist";
    public static final String TAB_HERO = "hero";
    public static final String TAB_ME = "me";
    /**
     * Filled in initViews in the order ranking, me, index, hero. switchTab clears the selection on
     * all of them.
     */
    private List<View> mTabButtons = new ArrayList<>();
    /**
     * Starts at zero, so the first back press always shows the hint.
     */
    private long mLastBackTime;
    private FragmentManager fragmentManager;

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content_index, new IndexFragment(), TAB_INDEX);
        // Has no tag and shares the index container, so it is shown and hidden together with the
        // index tab.
        transaction.add(R.id.content_index, new HomeFragment());
        transaction.add(R.id.content_ranking, new RankingFragment(), TAB_RANKINGLIST);
        transaction.add(R.id.content_hero, new AllCompetitionFragment(), TAB_HERO);
        transaction.add(R.id.content_me, new MeFragment(), TAB_ME);
        // A recreated screen has its fragments restored already, so the new ones are not added.
        if (fragmentManager.findFragmentByTag(TAB_INDEX) == null) transaction.commit();
        View rankingTab = findViewById(R.id.rankingList);
        mTabButtons.add(rankingTab);
        rankingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(view, R.id.content_ranking);
            }
        });
        View meTab = findViewById(R.id.me);
        mTabButtons.add(meTab);
        meTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the joined string. "Bearer " is 7 characters, so any token of 8
                // characters or fewer counts as a guest. A null token becomes "Bearer null", 11
                // characters, and also goes to login.
                String token = "Bearer " + UserManager.getInstance().getToken();
                if (token.length() <= 15) {
                    MobileLoginActivity.launch(MainActivity.this);
                    showToast("当前为游客状态，想完整使用本软件功能请登录账号");
                    // Finishing removes the main screen after the login screen is started.
                    finish();
                } else {
                    switchTab(v, R.id.content_me);
                }
            }
        });
        View indexTab = findViewById(R.id.index);
        mTabButtons.add(indexTab);
        indexTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(v, R.id.content_index);
            }
        });
        View heroTab = findViewById(R.id.hero);
        mTabButtons.add(heroTab);
        heroTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(v, R.id.content_hero);
            }
        });

        // The index tab is shown first; this call hides the other containers.
        switchTab(indexTab, R.id.content_index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls onResume directly on every fragment the manager holds, hidden tabs included, each
        // time the activity resumes. This is in addition to the fragments' own lifecycle calls.
        for (Fragment f : fragmentManager.getFragments()) {
            f.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Two presses within 2000 ms exit. A press at 10000 ms shows the hint; one at 11500 ms,
        // 1500 ms later, calls super; one at 12500 ms would show the hint again.
        if (now - mLastBackTime > 2000) {
            showToast("再次按下返回键退出");
            mLastBackTime = now;
        } else {
            super.onBackPressed();
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishes the calling screen, so MainActivity takes its place.
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompetitionEvent event) {
    }

    public static class CompetitionEvent {

    }

    /**
     * Marks only the given tab as selected, then shows the container whose id matches and hides
     * the rest. INVISIBLE keeps hidden containers laid out and their fragments attached. A
     * container id that is missing from the layout returns null and is skipped.
     */
    private void switchTab(View tab, int id) {
        for (View v : mTabButtons) {
            v.setSelected(false);
        }
        tab.setSelected(true);

        List<View> views = new ArrayList<>();
        views.add(findViewById(R.id.content_index));
        views.add(findViewById(R.id.content_hero));
        views.add(findViewById(R.id.content_me));
        views.add(findViewById(R.id.content_ranking));
        for (View f : views) {
            if (f != null) {
                if (id == f.getId()) {
                    f.setVisibility(View.VISIBLE);
                } else {
                    f.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to each fragment, so a fragment whose request was started through
        // the activity still receives it. Each fragment has to ignore request codes it did not
        // use.
        for (Fragment f : fragmentManager.getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
