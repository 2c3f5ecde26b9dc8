/*
 * Fetches the arenas the logged-in user has challenged, using the stored token, and lists them in
 * an EmptyRecyclerView. A tap on an item opens the detail screen with the whole list and the
 * tapped position. The detail screen then takes the item from that list rather than loading it
 * again.
 */
package com.raldarex.gamecontest.ui.arena;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MeChallengeArenaAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ChallengeArenaBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.EmptyRecyclerView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//我挑战的竞技场历史
public class MeChallengeArenaActivity extends BaseActivity {
    private Toolbar mToolbar;
    private RadioButton mSelectone;
    private RadioButton mSelecttwo;
    private RadioButton mSelectthree;
    private EditText mMoneyEdit;
    private EmptyRecyclerView mRecyclerView;
    private MeChallengeArenaAdatper mAdatper;
    private View mEmptyView;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mecreatearena);
        mRecyclerView= (EmptyRecyclerView) findViewById(R.id.arena);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSelectone = (RadioButton) findViewById(R.id.select_one);
        mSelecttwo = (RadioButton) findViewById(R.id.select_two);
        mSelectthree = (RadioButton) findViewById(R.id.select_three);
        mMoneyEdit = (EditText) findViewById(R.id.edit_money);
        mEmptyView = findViewById(R.id.id_empty_view);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManagers);
        mToolbar.setTitle("挑战过的擂台");
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        initData();
    }

    private void initData() {
        // The stored token gets the Bearer scheme prefix before it is passed to the request.
        String token="Bearer "+ UserManager.getInstance().getToken();
        showLoading("加载中");
        Call<ChallengeArenaBean> call = ApiManager.getInstance().prepare(MsgService.class).getMeChallengeArena(token);
        call.enqueue(new retrofit2.Callback<ChallengeArenaBean>() {
            @Override
            public void onResponse(Call<ChallengeArenaBean> call, Response<ChallengeArenaBean> response) {
                dismissLoading();
                // Only code 200 sets an adapter and the empty view; other codes leave the list
                // blank with no message.
                if (response.body().getCode() == 200) {
                    // Declared final so the anonymous click listener below can capture it.
                    final List<ChallengeArenaBean.DataBean> list = response.body().getData();
                    mAdatper = new MeChallengeArenaAdatper(MeChallengeArenaActivity.this, list);
                    mRecyclerView.setAdapter(mAdatper);
                    mRecyclerView.setEmptyView(mEmptyView);
                    mAdatper.setOnItemClickListener(new MeChallengeArenaAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent i = new Intent(MeChallengeArenaActivity.this, MeChallengeArenaInfoActivity.class);
                            // The whole list is sent, not one item. The cast succeeds only if the
                            // list object implements Serializable; otherwise it throws
                            // ClassCastException.
                            i.putExtra("list", (Serializable) list);
                            i.putExtra("position", position);
                            startActivity(i);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ChallengeArenaBean> call, Throwable throwable) {
                // A failure prints the error message and leaves the list without an adapter or
                // empty view.
                dismissLoading();
                System.out.println("请求失败");
                System.out.println(throwable.getMessage());
            }
        });
    }
}
