/*
 * Builds the index screen: onCreateView binds the layout, attaches click handlers that start other
 * activities, then starts three independent Retrofit loads. initData fills the tab strip with game
 * categories behind a progress dialog, and the tab listener swaps between the arena layout and an
 * empty view by comparing tab text. loadArenas fills a list whose rows open an arena by id.
 * loadinformationData fills the information list, whose rows open a detail screen, and sends the
 * user to login when the server answers with any code other than 200.
 */
package com.raldarex.gamecontest.ui.fragments.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.ArenaAdatper;
import com.raldarex.gamecontest.adatper.GameAdatper;
import com.raldarex.gamecontest.adatper.InformationAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.ArenaBean;
import com.raldarex.gamecontest.models.IndexBean;
import com.raldarex.gamecontest.models.InformationBean;
import com.raldarex.gamecontest.ui.arena.AreanGameSecletActivity;
import com.raldarex.gamecontest.ui.arena.ArenaListActivity;
import com.raldarex.gamecontest.ui.arena.IndexArenaActivity;
import com.raldarex.gamecontest.ui.fragments.BaseFragment;
import com.raldarex.gamecontest.ui.information.InformationActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.user.me.MyShoppingActivity;
import com.raldarex.gamecontest.ui.user.team.TeamListAllActivity;
import com.raldarex.gamecontest.ui.user.venue.VenueListActivity;
import com.raldarex.gamecontest.ui.views.CustomDialog;
import com.raldarex.gamecontest.ui.views.RecyclerViewDivider;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The three loads share no state; each fills its own views when its response arrives.
 */
public class IndexFragment extends BaseFragment {


    private int i =0;
    private int TIME=2000;
    private EventBus eventBus;
    private GameAdatper mAdapter;
    private TabLayout mTabLayout;
    /**
     * Children of the first category from initData; set only on a successful, non-empty response.
     */
    private List<IndexBean.DataBean.ChilredBean> mlist;
    private RelativeLayout mArenaLayout;
    /**
     * Progress dialog for the categories call; both callbacks dismiss it, so it stays up until
     * that call finishes either way.
     */
    private  CustomDialog mCustomDialog;
    private Toolbar mToolbar;
    private View mAlarmNewFlag;
    private View mMsgNewFlag;
    private View mArenaView;
    private ArenaAdatper mArenaAdatper;
    private RecyclerView mAllcompetitionRecyclerView;
    private InformationAdatper mInformationAdatper;
    /**
     * Rows from the last successful information load; the row click handler reads from the
     * response rather than from this list.
     */
    private List<InformationBean.DataBean> mList;
    private IndexFragment instance;
    private MaterialRefreshLayout materialRefreshLayout;
    private HashMap<Integer, LinearLayout> conditions = new HashMap();
    private View mEmptyView;
    private RelativeLayout my_caipan;
    private RelativeLayout my_hallenge;
    private RelativeLayout shop_layout;
    private RelativeLayout more;
    private RelativeLayout participate_in;
    private RelativeLayout my_player;
    private RelativeLayout firmlayout;
    private RelativeLayout offlayout;
    private RelativeLayout personlayout;
    private RelativeLayout teamlayout;
    private TextView offgamename;
    private TextView offarenaname;
    private TextView offprize;
    private TextView firmoffarenaname;
    private TextView firmoffgamename;
    private TextView firmoffprize;
    private TextView personoffarenaname;
    private TextView personoffgamename;
    private TextView personoffprize;
    private TextView teamoffarenaname;
    private TextView teamoffgamename;
    private TextView teamoffprize;
    private TextView offtext;
    private TextView firmofftext;
    private TextView personofftext;
    private TextView teamofftext;
    private LinearLayout mGamelayout;
    private LinearLayout mArenalayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        instance = this;
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_index, null);
        offlayout = (RelativeLayout) view.findViewById(R.id.off_layout);
        firmlayout = (RelativeLayout) view.findViewById(R.id.firm_layout);
        personlayout = (RelativeLayout) view.findViewById(R.id.person_layout);
        teamlayout = (RelativeLayout) view.findViewById(R.id.team_layout);
        my_caipan = (RelativeLayout) view.findViewById(R.id.my_caipan);
        participate_in = (RelativeLayout) view.findViewById(R.id.participate_in);
        mArenaLayout= (RelativeLayout) view.findViewById(R.id.layout_arena);
        mMsgNewFlag = view.findViewById(R.id.msg_new_flag);
        more= (RelativeLayout) view.findViewById(R.id.gengduo);
        mAlarmNewFlag = view.findViewById(R.id.alarm_new_flag);
        mEmptyView = view.findViewById(R.id.id_empty_view);
        mTabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        shop_layout= (RelativeLayout) view.findViewById(R.id.shop_layout);
        mGamelayout= (LinearLayout) view.findViewById(R.id.games_layout);
        mArenalayout= (LinearLayout) view.findViewById(R.id.arena_layout);
        my_hallenge= (RelativeLayout) view.findViewById(R.id.my_hallenge);
        mAllcompetitionRecyclerView= (RecyclerView) view.findViewById(R.id.allcompetition);
        // The information list runs vertically with a backblack divider between rows; nested
        // scrolling is off so the list does not scroll on its own inside its parent.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mAllcompetitionRecyclerView.setLayoutManager(linearLayoutManager);
        mAllcompetitionRecyclerView.setHasFixedSize(true);
        mAllcompetitionRecyclerView.setHasFixedSize(true);
        mAllcompetitionRecyclerView.setNestedScrollingEnabled(false);
        mAllcompetitionRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.backblack)));

        // The referee entry only shows a toast and opens no screen.
        my_caipan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("裁判系统尚未开放，敬请期待");
            }
        });
        // This and the next three handlers each start one activity with no extras: shop, team
        // list, venue list and arena list.
        shop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyShoppingActivity.class);
                startActivity(intent);

            }
        });
        participate_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TeamListAllActivity.class);
                startActivity(intent);

            }
        });
        my_hallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VenueListActivity.class);
                startActivity(intent);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ArenaListActivity.class);
                startActivity(intent);

            }
        });

        // Tabs are matched by visible text: two of the fixed labels show the empty view and hide
        // the arenas, the third does the reverse, and any other label leaves visibility as it was.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().toString().equals("艺术")){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mArenaLayout.setVisibility(View.GONE);

                }
                if (tab.getText().toString().equals("体育")){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mArenaLayout.setVisibility(View.GONE);

                }
                if (tab.getText().toString().equals("电竞")){
                    mArenaLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            // Unselect and reselect do nothing, so visibility follows only the newly selected tab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The four competition entries all open AreanGameSecletActivity and differ only in string
        // extras: this one sends type "1" and no is_team; firm sends is_team "1", type "2"; person
        // sends is_team "0", type "0"; team sends is_team "1", type "0".
        offlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AreanGameSecletActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        firmlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AreanGameSecletActivity.class);
                intent.putExtra("is_team", "1");
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        personlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AreanGameSecletActivity.class);
                intent.putExtra("is_team", "0");
                intent.putExtra("type","0");
                startActivity(intent);
            }
        });

        teamlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AreanGameSecletActivity.class);
                intent.putExtra("is_team", "1");
                intent.putExtra("type","0");
                startActivity(intent);
            }
        });


        // The three loads start without waiting on each other, so their callbacks can arrive in
        // any order.
        initData();
        loadinformationData();
        loadArenas((RecyclerView) view.findViewById(R.id.arena));
        return view;
    }

    private void initData() {
        // The dialog goes up before the request is enqueued and is dismissed by whichever callback
        // runs.
        mCustomDialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        mCustomDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mCustomDialog.setTitle("提示");
        mCustomDialog.setMessage("加载中");
        mCustomDialog.show();
        // Fetches the game categories; each one becomes a tab.
        Call<IndexBean> call = ApiManager.getInstance().prepare(MsgService.class).getGameCategories();
        call.enqueue(new Callback<IndexBean>() {
            @Override
            public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
                mCustomDialog.dismiss();
                // An HTTP error status goes to onFailure, so body() is set here.
                if (response.body().getCode() == 200 && !response.body().getData().isEmpty()) {
                    List<IndexBean.DataBean> list = response.body().getData();
                    // An empty data list shows no categories. Only the first category's children
                    // go to the adapter.
                    mlist=list.get(0).getChilred();

                    mAdapter = new GameAdatper(getActivity(), mlist);
                    // One tab per category in list order, labelled by getName: three categories
                    // give three tabs.
                    for (int i=0;i<list.size();i++){
                        mTabLayout.addTab(mTabLayout.newTab().setText(list.get(i).getName()));
                    }
                }
            }


            @Override
            public void onFailure(Call<IndexBean> call, Throwable throwable) {
                mCustomDialog.dismiss();
                // A failed call is only printed to standard output; no tabs are added and the user
                // sees no message.
                System.out.println("连接失败");
            }
        });
    }


    //首页擂台：点一个擂台按 id 打开擂台详情(首页) IndexArenaActivity
    private void loadArenas(final RecyclerView arenaView) {
        // Rows run vertically and nested scrolling is off, as for the information list.
        arenaView.setLayoutManager(new LinearLayoutManager(getActivity()));
        arenaView.setNestedScrollingEnabled(false);
        // The arena list is requested with null for all three arguments.
        ApiManager.getInstance().prepare(MsgService.class).getArenaList(null, null, null).enqueue(new Callback<ArenaBean>() {
            @Override
            public void onResponse(Call<ArenaBean> call, Response<ArenaBean> response) {
                // Returns without touching the view when the body is missing, the code is not 200,
                // or the fragment is detached (getActivity is null), since the adapter needs the
                // activity as its context.
                if (response.body() == null || response.body().getCode() != 200 || getActivity() == null) {
                    return;
                }
                final List<ArenaBean.DataBean> list = response.body().getData();
                // A new adapter replaces any previous one each time a response arrives.
                mArenaAdatper = new ArenaAdatper(getActivity(), list);
                arenaView.setAdapter(mArenaAdatper);
                // The listener uses GameAdatper's click interface and indexes the same list the
                // adapter was built from, so a position maps directly to an arena.
                mArenaAdatper.setOnItemClickListener(new GameAdatper.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        Intent intent = new Intent(getActivity(), IndexArenaActivity.class);
                        // The id is sent as a string extra: an id of 42 becomes "42".
                        intent.putExtra("id", list.get(position).getId() + "");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(Call<ArenaBean> call, Throwable throwable) {
                // Failure is only printed; the arena list keeps no adapter.
                System.out.println("连接失败");
            }
        });
    }

    //赛事信息
    private void loadinformationData() {
        // showLoading and dismissLoading bracket the request; both callbacks call dismissLoading.
        showLoading("加载中");
        Call<InformationBean> call = ApiManager.getInstance().prepare(MsgService.class).getInformation();
        call.enqueue(new Callback<InformationBean>() {
            @Override
            public void onResponse(Call<InformationBean> call, Response<InformationBean> response) {
                dismissLoading();
                int code = response.body().getCode();
                Log.e("allcompetitionfragment", "" + code);
                // Only code 200 fills the list; any other code, such as 401 or 500, opens mobile
                // login and finishes the host activity.
                if (code == 200) {

                    mList = response.body().getData();

                    // The adapter is rebuilt from mList on each success and attached to the
                    // information list.
                    mInformationAdatper = new InformationAdatper(getActivity(), mList);
                    mAllcompetitionRecyclerView.setAdapter(mInformationAdatper);

                    mInformationAdatper.setOnItemClickListener(new GameAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // The detail screen gets six string-keyed extras from the clicked row
                            // of response.body(), read at click time.
                            Intent intent = new Intent(getActivity(), InformationActivity.class);
                            intent.putExtra("title", response.body().getData().get(position).getTitle());
                            intent.putExtra("content", response.body().getData().get(position).getContent());
                            intent.putExtra("time", response.body().getData().get(position).getCreated_at());
                            intent.putExtra("name", response.body().getData().get(position).getName());
                            intent.putExtra("avatar", response.body().getData().get(position).getAvatar());
                            intent.putExtra("url",response.body().getData().get(position).getUrl());

                            startActivity(intent);

                        }
                    });

                } else {
                    MobileLoginActivity.launch(getActivity());
                    // Launching login first and then finishing the host removes the host from the
                    // back stack, so going back from login does not return here.
                    getActivity().finish();
                }


            }

            @Override
            public void onFailure(Call<InformationBean> call, Throwable throwable) {
                dismissLoading();
                // Failure is only printed; the list keeps the adapter it had, which is none on the
                // first load.
                System.out.println("连接失败");
            }
        });
    }

}
