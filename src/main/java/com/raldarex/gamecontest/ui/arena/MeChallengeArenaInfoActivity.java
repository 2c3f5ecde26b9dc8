/*
 * Shows one arena the user has challenged, taken from the list and position passed in by the
 * challenge list screen rather than fetched again. initViews binds the views, reads the two extras
 * and then calls initData. initData fills the text fields and builds numbered player rows from the
 * item's game accounts. When the item's status is 0 a button is shown. Tapping it sends the arena
 * id with a fixed value 2 to the server and reports the result in a toast.
 */
package com.raldarex.gamecontest.ui.arena;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.ArenaPlayerAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ArenaPlayerBean;
import com.raldarex.gamecontest.models.ChallengeArenaBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//挑战过的擂台详情
public class MeChallengeArenaInfoActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mRule;
    private TextView mMode;
    private TextView mPrize;
    private TextView mNumber;
    private TextView mServer;
    private TextView mContact;
    private TextView mStart;
    private Button mArenaButton;
    private TextView mChallenge;
    private ArenaPlayerAdatper mAdatper;
    private RecyclerView mRecyclerView;
    private TextView mQq;
    private TextView mWx;

    private TextView mGameName;
    private int position;
    private List<ChallengeArenaBean.DataBean> mList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mechallengearenainfo);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRule = (TextView) findViewById(R.id.game_rules);
        mMode = (TextView) findViewById(R.id.game_modes);
        mPrize = (TextView) findViewById(R.id.game_prizes);
        mNumber = (TextView) findViewById(R.id.game_numbers);
        mStart = (TextView) findViewById(R.id.game_dates);
        mServer = (TextView) findViewById(R.id.game_areas);
        mContact = (TextView) findViewById(R.id.contact_phone);
        mChallenge = (TextView) findViewById(R.id.game_ups);
        mQq=(TextView)findViewById(R.id.contact_qq);
        mWx=(TextView)findViewById(R.id.wechat_contact);
        mGameName=(TextView)findViewById(R.id.game_names);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mArenaButton = (Button) findViewById(R.id.btn_arena);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagers);
        mArenaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendsMatch();
            }
        });
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Unchecked cast of the serialized list; if the extra is absent this is null and initData
        // throws on its first access.
        mList = (List<ChallengeArenaBean.DataBean>) getIntent().getSerializableExtra("list");
        // Position defaults to 0 when missing. It must be a valid index into mList, since every
        // read below uses mList.get(position).
        position = getIntent().getIntExtra("position", 0);
        // Must run after mList and position are set, since it reads both.
        initData();
    }

    /**
     * 发送赛事
     */
    private void SendsMatch() {
        // Uses the same mList and position as initData, so the request targets the arena shown on
        // screen.
        showLoading("加载中");
        String token = "Bearer " + UserManager.getInstance().getToken();
        // Both the arena id and the constant 2 are sent as strings, converted by string
        // concatenation.
        Call<UserToken> call = ApiManager.getInstance().prepare(MsgService.class).sendMatch(token, mList.get(position).getArena_id() + "", 2 + "");
        call.enqueue(new retrofit2.Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                dismissLoading();
                // Code 200 shows the server's message; other codes show a failure prefix followed
                // by the server's message.
                if (response.body().getCode() == 200) {
                    showToast(response.body().getMsg());
                } else {
                    showToast("结果发送失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                dismissLoading();
                showToast("结果发送失败");
            }
        });
    }

    private void initData() {
        // Only status 0 reveals the send button; for other statuses its visibility is left as the
        // layout set it.
        if (mList.get(position).getStatus() == 0) {
            mArenaButton.setVisibility(View.VISIBLE);
        }
        mRule.setText(mList.get(position).getRule());
        mMode.setText(mList.get(position).getModel());
        mPrize.setText(mList.get(position).getPrize() + "竞币");
        mNumber.setText(mList.get(position).getNumber_limit() + "人");
        mStart.setText(mList.get(position).getStart_time());
        mServer.setText(mList.get(position).getServer_area());
        mContact.setText(mList.get(position).getContact());
        mQq.setText(mList.get(position).getQq());
        mWx.setText(mList.get(position).getWx());
        // Game ids 6, 5 and 2 map to fixed display names; any other id leaves the game name text
        // unchanged.
        if(mList.get(position).getGame_id()==6){
            mGameName.setText("Dota2");
        }
        if(mList.get(position).getGame_id()==5){
            mGameName.setText("王者荣耀");
        }
        if(mList.get(position).getGame_id()==2){
            mGameName.setText("英雄联盟");
        }
        List<ArenaPlayerBean> list = new ArrayList<>();
        // Builds one row per game account, labelled from 1 upward. With two accounts, i = 0 and 1
        // give labels numbered 1 and 2, each paired with that account's name.
        for (int i = 0; i < mList.get(position).getGame_account().size(); i++) {
            int number = i + 1;
            ArenaPlayerBean arenaPlayerBean = new ArenaPlayerBean();
            arenaPlayerBean.id = "参赛选手" + number;
            arenaPlayerBean.name = mList.get(position).getGame_account().get(i);
            list.add(arenaPlayerBean);
        }
        mAdatper = new ArenaPlayerAdatper(this, list);
        mRecyclerView.setAdapter(mAdatper);
    }
}
