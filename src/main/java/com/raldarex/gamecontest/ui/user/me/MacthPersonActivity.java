/*
 * Shows the players already enrolled in a match and opens a detail screen for the one tapped. The
 * player list arrives whole in the "list" extra rather than being fetched here. The match id and
 * enroll_type extras are not used on this screen. They are kept only so that each tap can forward
 * them, with the tapped player's id, to MatchPersonInfoActivity.
 */
package com.raldarex.gamecontest.ui.user.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.MacthPersonAdatper;
import com.raldarex.gamecontest.models.GamematchBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

/**
 * 报名选手
 */

public class MacthPersonActivity extends BaseActivity {
    private Toolbar mToolbar;
    private RecyclerView mAllcompetitionRecyclerView;
    /**
     * This list backs the adapter and the click lookup, so adapter positions index straight into
     * it.
     */
    private List<GamematchBean.DataBean.AlreadyEnrollUserBean> resultList;
    private String id;
    private String  enroll_type;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mymatch);
        // Unchecked cast: the sender must have put a serializable List of AlreadyEnrollUserBean
        // under "list", or the cast or later reads fail.
        resultList = (List<GamematchBean.DataBean.AlreadyEnrollUserBean>) getIntent().getSerializableExtra("list");
        id=getIntent().getStringExtra("id");
        enroll_type=getIntent().getStringExtra("enroll_type");

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAllcompetitionRecyclerView = (RecyclerView) findViewById(R.id.allcompetition);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(this);
        linearLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        MacthPersonAdatper macthPersonAdatper = new MacthPersonAdatper(this, resultList);
        mAllcompetitionRecyclerView.setAdapter(macthPersonAdatper);
        mAllcompetitionRecyclerView.setLayoutManager(linearLayoutManagers);
        mToolbar.setTitle("参赛选手");
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        macthPersonAdatper.setOnItemClickListener(new MacthPersonAdatper.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(MacthPersonActivity.this, MatchPersonInfoActivity.class);
                intent.putExtra("id",id);
                // position comes from the adapter built on resultList, so row 0 opens the first
                // enrolled player; the player id travels under the key "playerid".
                intent.putExtra("playerid",resultList.get(position).getId());
                intent.putExtra("enroll_type",enroll_type);
                startActivity(intent);
            }
        });


    }

}
