/*
 * Shows the home screen: a set of entry views that open other screens, plus three text strips
 * listing recently added competitions, venues and teams. onCreateView binds the views, sends every
 * entry click to onClick, and posts runnable on handler one second later. runnable then starts the
 * three Retrofit loads and reposts itself every TIME milliseconds until onDestroyView removes it.
 * Each load joins the returned names into one line for its strip, or shows a toast when the server
 * reports an error or the call fails.
 */
package com.raldarex.gamecontest.ui.fragments.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.HomeService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.NewBar;
import com.raldarex.gamecontest.models.NewGroup;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.ui.bar.SearchClubActivity;
import com.raldarex.gamecontest.ui.competition.CompetitionActivity;
import com.raldarex.gamecontest.ui.fragments.BaseFragment;
import com.raldarex.gamecontest.ui.live.LiveActivity;
import com.raldarex.gamecontest.ui.mall.MallActivity;
import com.raldarex.gamecontest.ui.news.NewsActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.user.team.ChooseGameActivity;
import com.raldarex.gamecontest.ui.user.team.search.SearchTeamActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the click listener for all entry views, so onClick tells them apart by
 * reference or by id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Refresh period in milliseconds: 20000 ms means the strips reload every 20 seconds after the
     * first load at one second.
     */
    private int TIME=20000;

    /**
     * Entry views are kept as fields so onClick can match the clicked view by reference; the live
     * entry is not kept and is matched by id instead.
     */
    private View mTeamEntryView;
    private View mClubEntryView;
    private View mNewsEntryView;
    private View mHeroEntryView;
    private View mMyCompetitionEntryView;
    private View mMallEntryView;

    /**
     * Each strip shows one load's names; its text is replaced only on a successful response with
     * non-null content, so an error or failure leaves the previous line in place.
     */
    private TextView mNewCompetitionView;
    private TextView mNewBarView;
    private TextView mNewGroupView;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it; the
     * same instance must serve postDelayed and removeCallbacks, or onDestroyView would not cancel
     * the loop.
     */
    Handler handler=new Handler();
    /**
     * Reloads the new competitions, venues and teams, then reschedules itself every TIME ms.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                loadNewCompetition();
                loadNewBars();
                loadNewGroups();
                // The repost comes after the three loads, so an exception thrown by any of them
                // skips it and the cycle stops until the view is created again.
                handler.postDelayed(this, TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_home, null);
        mTeamEntryView = view.findViewById(R.id.entry_team);
        mTeamEntryView.setOnClickListener(this);
        mClubEntryView = view.findViewById(R.id.entry_club);
        mClubEntryView.setOnClickListener(this);
        mNewsEntryView = view.findViewById(R.id.entry_news);
        mNewsEntryView.setOnClickListener(this);
        mHeroEntryView = view.findViewById(R.id.entry_hero);
        mHeroEntryView.setOnClickListener(this);
        mMyCompetitionEntryView = view.findViewById(R.id.entry_my_competition);
        mMyCompetitionEntryView.setOnClickListener(this);
        mMallEntryView = view.findViewById(R.id.entry_mall);
        mMallEntryView.setOnClickListener(this);
        // The live entry gets the listener without being stored; onClick checks it last, by id.
        view.findViewById(R.id.entry_live).setOnClickListener(this);
        mNewCompetitionView = (TextView)view.findViewById(R.id.new_competetion);
        mNewBarView = (TextView)view.findViewById(R.id.new_bar);
        mNewGroupView = (TextView)view.findViewById(R.id.new_group);
        // Starts the self-repeating runnable after a one-second delay; onDestroyView stops it.
        handler.postDelayed(runnable,1000);
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending post of runnable, which ends the refresh cycle; calls already
        // enqueued still complete and run their callbacks.
        handler.removeCallbacks(runnable);
    }

    public void onClickIcon(String uri){
        if ( uri.startsWith("app://teams") ){
            SearchTeamActivity.launch(getActivity());
        }
    }

    private void loadNewCompetition(){
        // Each call gets a HomeService from ApiManager and sends an Empty request; enqueue runs it
        // asynchronously and the callback fires when it completes.
        Call<Result<List<NewGroup>>> call = ApiManager.getInstance().prepare(HomeService.class).newCompetition(new Empty());
        call.enqueue(new Callback<Result<List<NewGroup>>>() {
            @Override
            public void onResponse(Call<Result<List<NewGroup>>> call, Response<Result<List<NewGroup>>> response) {
                // An HTTP error status goes to onFailure, so body() is set here.
                if (response.body().noError() ){
                    List<NewGroup> groups = response.body().getContent();
                    // Names are joined with two spaces and no leading separator: groups named A,
                    // B, C give "A  B  C"; an empty list sets the strip to an empty string.
                    StringBuffer buffer = new StringBuffer();
                    if ( groups != null ){
                        for (NewGroup n : groups ){
                            if ( buffer.length() > 0 ){
                                buffer.append("  ");
                            }
                            buffer.append( n.groupName);
                        }
                        mNewCompetitionView.setText(buffer.toString());
                        // Puts the view in selected state, which a TextView needs before marquee
                        // ellipsizing will scroll a long line.
                        mNewCompetitionView.setSelected(true);
                    }
                }else{
                    // Server-reported error: the toast appends getErrmsg to the fixed prefix, and
                    // the strip keeps its previous text.
                    showToast("读取新加入的挑战失败," + response.body().getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Result<List<NewGroup>>> call, Throwable t) {
                // Network or conversion failure shows a fixed toast with no retry; the next
                // runnable cycle tries again.
                showToast("读取新加入的挑战失败");
            }
        });
    }

    private void loadNewGroups(){
        // Same flow as loadNewCompetition, calling newGroup and filling the team strip.
        Call<Result<List<NewGroup>>> call = ApiManager.getInstance().prepare(HomeService.class).newGroup(new Empty());
        call.enqueue(new Callback<Result<List<NewGroup>>>() {
            @Override
            public void onResponse(Call<Result<List<NewGroup>>> call, Response<Result<List<NewGroup>>> response) {
                if (response.body().noError() ){
                    List<NewGroup> groups = response.body().getContent();
                    StringBuffer buffer = new StringBuffer();
                    if ( groups != null ){
                        for (NewGroup n : groups ){
                            if ( buffer.length() > 0 ){
                                buffer.append("  ");
                            }
                            buffer.append( n.groupName);
                        }
                        mNewGroupView.setText(buffer.toString());
                        mNewGroupView.setSelected(true);
                    }
                }else{
                    showToast("读取新加入的战队失败," + response.body().getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Result<List<NewGroup>>> call, Throwable t) {
                showToast("读取新加入的战队失败");
            }
        });
    }

    private void loadNewBars(){
        // Same flow for venues, except that each NewBar contributes its name field rather than
        // groupName.
        Call<Result<List<NewBar>>> call = ApiManager.getInstance().prepare(HomeService.class).newBar(new Empty());
        call.enqueue(new Callback<Result<List<NewBar>>>() {
            @Override
            public void onResponse(Call<Result<List<NewBar>>> call, Response<Result<List<NewBar>>> response) {
                if (response.body().noError() ){
                    List<NewBar> bars = response.body().getContent();
                    StringBuffer buffer = new StringBuffer();
                    if ( bars != null ){
                        for (NewBar n : bars ){
                            if ( buffer.length() > 0 ){
                                buffer.append("  ");
                            }
                            buffer.append( n.name);
                        }
                        mNewBarView.setText(buffer.toString());
                        mNewBarView.setSelected(true);
                    }
                }else{
                    showToast("读取新加入的场馆失败," + response.body().getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Result<List<NewBar>>> call, Throwable t) {
                showToast("读取新加入的场馆失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Team and hero entries both open ChooseGameActivity; only the UserManager type constant
        // passed differs.
        if ( v == mTeamEntryView ){
            ChooseGameActivity.launch(getActivity(), UserManager.TYPE_VIEW_GROUP);
        }else if ( v == mClubEntryView ){
            SearchClubActivity.launch(getActivity());
        }else if ( v == mNewsEntryView ){
            NewsActivity.launch(getActivity());
        }else if ( v == mHeroEntryView ){
            ChooseGameActivity.launch(getActivity(), UserManager.TYPE_HERO);
        }else if ( v == mMyCompetitionEntryView ) {
            // My competitions requires a logged-in user; a guest gets a toast and is sent to
            // mobile login instead.
            if ( UserManager.getInstance().isLogged()){
                CompetitionActivity.launch(getActivity());
            }else{
                ToastHelper.showToast(getActivity(), "当前为游客状态，想完整使用本软件功能请登录账号");
                MobileLoginActivity.launch(getActivity());
            }
        }else if ( v == mMallEntryView ){
            MallActivity.launch(getActivity());
        }else if ( v.getId() == R.id.entry_live ){
            LiveActivity.launch(getActivity());
        }
    }

}
