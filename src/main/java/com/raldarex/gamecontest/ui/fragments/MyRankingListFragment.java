/*
 * Shows the player ranking in an EmptyRecyclerView. Each time the tab becomes visible, and after a
 * pull to refresh, initData requests MsgService.getRanklist. On code 200 it installs a new
 * RankListAdatper over the returned rank list, with mEmptyView as the empty view. Tapping a row
 * opens PersonalLaunchChallengeActivity with that player's id, avatar, win and lose counts, and
 * name. The refresh listener waits three seconds before loading and closing the refresh indicator.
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
import com.raldarex.gamecontest.adatper.RankListAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.rankBean;
import com.raldarex.gamecontest.ui.user.challenge.PersonalLaunchChallengeActivity;
import com.raldarex.gamecontest.ui.views.CustomDialog;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Function：玩家排行榜
 */
public class MyRankingListFragment extends BaseFragment {
    private EmptyRecyclerView mRecyclerView;
    private View mEmptyView;
    private RankListAdatper mRankListAdatper;
    private MaterialRefreshLayout materialRefreshLayout;
    /**
     * This is separate from the field of the same name in BaseFragment; the inherited showLoading
     * and dismissLoading use the base field, not this one.
     */
    private CustomDialog mCustomDialog;

    /**
     * The "tag" argument is stored in the bundle; onActivityCreated fetches the arguments but
     * reads no value from them.
     */
    public static MyRankingListFragment newInstance(String tag) {
        MyRankingListFragment myFragment = new MyRankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the inflater does not apply the root element's layout
        // parameters.
        View view = inflater.inflate(R.layout.activity_first_fragment, null);
        mRecyclerView = view.findViewById(R.id.rankinglist);
        mEmptyView = view.findViewById(R.id.id_empty_view);
        materialRefreshLayout = view.findViewById(R.id.refresh);

        /**
         * 设置recyclerview
         */
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getActivity());
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagers);

        // Load more is switched on here and off again at the end of this method, so only pull to
        // refresh stays active.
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

    private void initData() {
        Call<rankBean> call = ApiManager.getInstance().prepare(MsgService.class).getRanklist();
        call.enqueue(new Callback<rankBean>() {

            @Override
            public void onResponse(Call<rankBean> call, final Response<rankBean> response) {
                // An HTTP error status goes to onFailure. A code other than 200 leaves the current
                // list as it is, with no message.
                if (response.body().getCode() == 200) {
                    final List<rankBean.DataBean.RankListBean> list = response.body().getData().getRank_list();
                    // A new adapter is built for each successful load, so the list shows only the
                    // latest response.
                    mRankListAdatper = new RankListAdatper(getActivity(), list);
                    mRecyclerView.setAdapter(mRankListAdatper);
                    mRecyclerView.setEmptyView(mEmptyView);
                    mRankListAdatper.setOnItemClickListener(new RankListAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent intent = new Intent(getActivity(), PersonalLaunchChallengeActivity.class);
                            // Row data comes from the list captured for this response, which is
                            // the same list the adapter draws.
                            intent.putExtra("id", list.get(position).getUser_id());
                            intent.putExtra("user_avatar",list.get(position).getUser_avatar());
                            intent.putExtra("win",list.get(position).getWin());
                            intent.putExtra("lose",list.get(position).getLose());
                            intent.putExtra("name",list.get(position).getUser_name());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<rankBean> call, Throwable throwable) {
                System.out.println(throwable.getMessage());
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 得到bundle的参数
        Bundle arguments = getArguments();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads each time the fragment becomes visible to the user, so switching back to this tab
        // requests the ranking again.
        if (isVisibleToUser) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
