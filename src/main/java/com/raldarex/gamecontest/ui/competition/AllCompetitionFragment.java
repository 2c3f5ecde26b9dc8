/*
 * Shows game matches in a vertical RecyclerView and opens MatchActivity for the match the user
 * taps. Matches load whenever the fragment becomes visible, through setUserVisibleHint(true) or
 * through onStart while the hint is set, so one instance may fetch more than once. loadData calls
 * MsgService.getMatch with both arguments null. On code 200 it attaches a new MatchListAdatper
 * whose click handler copies the chosen match's fields into Intent extras. Any other code sends
 * the user to MobileLoginActivity and finishes the host activity.
 */
package com.raldarex.gamecontest.ui.competition;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MatchListAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.GamematchBean;
import com.raldarex.gamecontest.ui.fragments.BaseFragment;
import com.raldarex.gamecontest.ui.information.MatchActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCompetitionFragment extends BaseFragment {

    private RecyclerView mAllcompetitionRecyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here; the fragment returns it for
        // the framework to attach.
        View view = inflater.inflate(R.layout.fragment_all_competition, null);
        mAllcompetitionRecyclerView = (RecyclerView) view.findViewById(R.id.allcompetition);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getActivity());
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mAllcompetitionRecyclerView.setLayoutManager(linearLayoutManagers);
        return view;
    }
    /**
     * Each call builds a new adapter, so repeated loads replace the list rather than appending to
     * it.
     */
    private void loadData() {
        showLoading("加载中");

        final Call<GamematchBean> call = ApiManager.getInstance().prepare(MsgService.class)
                .getGamematch(null, null);
        call.enqueue(new Callback<GamematchBean>() {
            @Override
            public void onResponse(Call<GamematchBean> call, Response<GamematchBean> response) {
                // Dismissed before branching, so the indicator is gone whether the list binds or
                // the login screen opens.
                dismissLoading();
                int code = response.body().getCode();
                // The code is read from the body, not the HTTP status. Any value other than 200 is
                // handled as a need to log in again.
                if (code == 200){
                    // The list is final so the click listener can capture it. The adapter position
                    // indexes into this same list.
                    final List<GamematchBean.DataBean> matchlist = response.body().getData();
                    MatchListAdatper matchListAdatper = new MatchListAdatper(getActivity(),matchlist);
                    mAllcompetitionRecyclerView.setAdapter(matchListAdatper);
                    matchListAdatper.setOnItemClickListener(new MatchListAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            List<GamematchBean.DataBean.AlreadyEnrollUserBean> list = matchlist.get(position).getAlready_enroll_user();
                            Bundle bundle=new Bundle();
                            // The cast is needed because putSerializable takes a Serializable; it
                            // succeeds only if the list object really implements Serializable.
                            bundle.putSerializable("list",(Serializable) list);
                            Intent intent = new Intent(getActivity(), MatchActivity.class);
                            intent.putExtra("match_rule", matchlist.get(position).getMatch_rule());//赛事规则
                            intent.putExtra("match_type",matchlist.get(position).getMatch_type());//比赛类型
                            intent.putExtra("sponsor_qq",matchlist.get(position).getSponsor_qq());//qq
                            intent.putExtra("sponsor_qq_group",matchlist.get(position).getSponsor_qq_group());//qq群
                            intent.putExtra("enroll_type",matchlist.get(position).getEnroll_type());//报名方式
                            intent.putExtra("game_name",matchlist.get(position).getGame_name());//游戏名称
                            intent.putExtra("mobile",matchlist.get(position).getMobile());//联系人电话
                            intent.putExtra("created_at",matchlist.get(position).getCreated_at());//创建时间
                            intent.putExtra("enroll_start",matchlist.get(position).getEnroll_start());//报名开始时间
                            intent.putExtra("enroll_end",matchlist.get(position).getEnroll_end());//报名结束时间
                            intent.putExtra("match_start",matchlist.get(position).getMatch_start());//比赛开始时间
                            intent.putExtra("max_enroll_num",matchlist.get(position).getMax_enroll_num());//封顶人数
                            intent.putExtra("already_enroll_num",matchlist.get(position).getAlready_enroll_num());//已报人数
                            intent.putExtra("first",matchlist.get(position).getMatch_reward().getFirst());//第一名
                            intent.putExtra("second",matchlist.get(position).getMatch_reward().getSecond());//第二名
                            intent.putExtra("third",matchlist.get(position).getMatch_reward().getThird());//第三名
                            intent.putExtra("status",matchlist.get(position).getStatus());//状态
                            intent.putExtra("total_reward",matchlist.get(position).getStatus());
                            intent.putExtra("id",matchlist.get(position).getId());
                            // Matches opened from this list are always marked "0".
                            intent.putExtra("is_self","0");
                            intent.putExtra("match_area",matchlist.get(position).getMatch_area());//区域
                            // putExtras merges the bundle holding the enrolled users into the
                            // extras already set above.
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    });
                }else {
                    // The host activity is finished too, so back from the login screen does not
                    // return to this list.
                    MobileLoginActivity.launch(getActivity());
                    getActivity().finish();
                }
            }
            @Override
            public void onFailure(Call<GamematchBean> call, Throwable throwable) {
                dismissLoading();
                // On failure, only the indicator is dismissed and a line is printed; the list is
                // left unchanged.
                System.out.println("连接失败");
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible, the list is fetched again.
        if (isVisibleToUser) {
            loadData();

        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart covers a fragment that is already visible when it starts, such as when the user
        // returns from MatchActivity. Without a pager the hint stays at its default of true, so
        // this loads on every start.
        if (getUserVisibleHint()){
            loadData();
        }
    }
}
