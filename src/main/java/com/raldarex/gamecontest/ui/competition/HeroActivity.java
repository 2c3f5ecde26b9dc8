/*
 * Shows the heroes of one game in a list. launch puts the Game into the intent, and initViews
 * reads it back and calls loadData. loadData asks TeamService.heroList for that game's id and
 * passes a good result to bindData. Rows are HeroView instances built by the inner adapter.
 * Tapping a row takes the id of that row's hero and sends it to loadGroupDetail as a group id for
 * a teamDetail request.
 */
package com.raldarex.gamecontest.ui.competition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.Hero;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.HeroList;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.HeroView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HeroActivity extends BaseActivity{

    PullToRefreshLayout mPullToRefreshLayout;
    private HeroAdapter mHeroAdapter;
    private Game mGame;
    ListView mListView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_hero);
        // This is null when the activity was started without the "game" extra; loadData then sends
        // no request and the list stays empty.
        mGame = (Game) getIntent().getSerializableExtra("game");
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HeroView v = (HeroView) view;
                int groupId  = v.getHero().id;
                loadGroupDetail(groupId);
            }
        });
        // This runs after mListView is found, because bindData sets the adapter on it.
        loadData();
    }

    /**
     * The extra key must match the one initViews reads, and Game travels as a Serializable.
     */
    public static void launch(Activity context, Game game){
        Intent intent = new Intent(context,HeroActivity.class);
        intent.putExtra("game",game);
        context.startActivity(intent);
    }

    /**
     * The request is built from the game id; Retrofit calls back on the main thread, so bindData
     * and showToast can touch views directly.
     */
    private void loadData() {
        HeroList param = new HeroList();
        if(mGame!=null){
            param.itemId = mGame.id;
            Call<Result<List<Hero>>> call = ApiManager.getInstance().prepare(TeamService.class).heroList(param);
            call.enqueue(new Callback<Result<List<Hero>>>() {
                @Override
                public void onResponse(Call<Result<List<Hero>>> call, Response<Result<List<Hero>>> response) {
                    // An HTTP error status goes to onFailure, so body() is set here.
                    if(response.body().noError()){
                        bindData(response.body().getContent());
                    } else{
                        showToast("获取数据失败,"+response.body().getErrmsg());
                    }
                }

                @Override
                public void onFailure(Call<Result<List<Hero>>> call, Throwable t) {
                    showToast("获取数据失败");
                }
            });
        }
    }

    /**
     * Fetches team details for the given id and dismisses the loading dialog on either outcome;
     * the returned GroupInfo is not read here.
     */
    private void loadGroupDetail(int groupId){
        SimpleIdParam param = new SimpleIdParam();
        param.id = groupId;
        Call<Result<GroupInfo>> call = ApiManager.getInstance().prepare(TeamService.class).teamDetail(param);
        call.enqueue(new Callback<Result<GroupInfo>>() {
            @Override
            public void onResponse(Call<Result<GroupInfo>> call, Response<Result<GroupInfo>> response) {
                if(response.isSuccessful() && response.body().noError()) {
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<GroupInfo>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * The adapter is made once and then reused, so each call appends to the rows already shown:
     * two loads of a 5-hero list give 10 rows.
     */
    private void bindData(List<Hero> heros) {
        if(mHeroAdapter==null){
            mHeroAdapter = new HeroAdapter(this);
            mListView.setAdapter(mHeroAdapter);
        }
        mHeroAdapter.addAll(heros);
        mHeroAdapter.notifyDataSetChanged();
    }

    private class HeroAdapter extends ArrayAdapter<Hero>{

        public HeroAdapter(Context context) {
            // The adapter starts from its own empty ArrayList so that addAll can grow it; the
            // layout id is not inflated, because getView builds HeroView rows.
            super(context, android.R.layout.simple_list_item_1,new ArrayList<Hero>());
        }

        @NonNull
        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a recycled row from this same adapter, so the cast holds; when it is
            // null a new HeroView is needed.
            HeroView v = (HeroView) convertView;
            if(v==null){
                v = new HeroView(HeroActivity.this);
            }
            // The position goes along with the hero, so a recycled view is redrawn for its new
            // row.
            v.setHero(getItem(position),position);
            return v;
        }
    }
}
