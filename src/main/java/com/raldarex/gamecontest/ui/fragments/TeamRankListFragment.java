/*
 * Shows the team ranking. initData shows a loading dialog and requests MsgService.getTeamlist; on
 * code 200 it installs a new TeamRankListAdatper with mEmptyView as the empty view. Tapping a row
 * starts TeamLaunchChallengeActivity with the team's logo url, win and lose counts, name, game id,
 * game name and team id. Loads start from onActivityCreated when the tab is already visible, from
 * setUserVisibleHint once the fragment is added, and from pull to refresh after a three-second
 * delay.
 */
package com.raldarex.gamecontest.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.TeamRankListAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.TeamRanklistBean;
import com.raldarex.gamecontest.ui.user.challenge.TeamLaunchChallengeActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Function:团队排行榜数据
 */
public class TeamRankListFragment extends BaseFragment {
    private EmptyRecyclerView mRecyclerView;
    private View mEmptyView;
    private TeamRankListAdatper mRankListAdatper;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * The "tag" argument goes into the bundle; onActivityCreated gets the arguments but reads
     * nothing from them.
     */
    public static TeamRankListFragment newInstance(String tag) {
        TeamRankListFragment myFragment = new TeamRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the inflater applies no layout parameters from the root element.
        View view = inflater.inflate(R.layout.activity_first_fragment,null);
        mRecyclerView = view.findViewById(R.id.rankinglist);
        mEmptyView = view.findViewById(R.id.id_empty_view);
        materialRefreshLayout = view.findViewById(R.id.refresh);
        /**
         * 设置recyclerview
         */
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getActivity());
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagers);

        // Load more is turned on here and off at the end of the method, which leaves only pull to
        // refresh in use.
        materialRefreshLayout.setLoadMore(true);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                //结束下拉
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        materialRefreshLayout.finishRefresh();
                    }
                }, 3000);


            }
        });
        materialRefreshLayout.setLoadMore(false);

        return view;
    }


    private void initData(){
        // The dialog is closed in both callbacks, so it lasts only as long as the request, and a
        // second call replaces the first dialog through BaseFragment.
        showLoading("加载中");
        Call<TeamRanklistBean> call = ApiManager.getInstance().prepare(MsgService.class).getTeamlist();
        call.enqueue(new Callback<TeamRanklistBean>() {

            @Override
            public void onResponse(Call<TeamRanklistBean> call, final Response<TeamRanklistBean> response) {
                dismissLoading();
                // An HTTP error status goes to onFailure. A code other than 200 keeps the old list
                // without any notice.
                if (response.body().getCode()==200){
                    final List<TeamRanklistBean.DataBean.RankListBean> list = response.body().getData().getRank_list();
                    // A fresh adapter is made for each successful response, so old rows are
                    // dropped instead of merged.
                    mRankListAdatper = new TeamRankListAdatper(getActivity(),list);
                    mRecyclerView.setAdapter(mRankListAdatper);
                    mRecyclerView.setEmptyView(mEmptyView);
                    mRankListAdatper.setOnItemClickListener(new TeamRankListAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent intent = new Intent(getActivity(), TeamLaunchChallengeActivity.class);
                            // Every value is read from the list captured for this response, the
                            // same list the adapter draws; getTeam_logo() must be non-null to give
                            // the url.
                            intent.putExtra("user_avatar",list.get(position).getTeam_logo().getUrl());
                            intent.putExtra("win",list.get(position).getWin());
                            intent.putExtra("lose",list.get(position).getLose());
                            intent.putExtra("name",list.get(position).getTeam_name());
                            intent.putExtra("game_id",list.get(position).getGame_id());
                            intent.putExtra("game_name",list.get(position).getGame_name());
                            intent.putExtra("id",list.get(position).getTeam_id());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<TeamRanklistBean> call, Throwable throwable) {
                dismissLoading();
                System.out.println(throwable.getMessage());
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 得到bundle的参数
        Bundle arguments = getArguments();
        // A tab made visible before the fragment was attached loads here.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isAdded() stops a hint that arrives before attachment from loading; onActivityCreated
        // picks up that case, so either path loads the tab when it is first shown.
        if (isVisibleToUser && isAdded()) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
