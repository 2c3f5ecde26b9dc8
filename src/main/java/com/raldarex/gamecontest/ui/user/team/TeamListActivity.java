/*
 * Fetches a team list with TeamService.myTeams and shows one clickable TeamItemView per team;
 * tapping an item opens that team through TeamHelper. Long-pressing the add button opens a
 * two-item context menu whose choices launch ChooseGameActivity with the personal and group type
 * constants in opposite order.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.TeamItemView;
import com.raldarex.gamecontest.utils.TeamHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 战队列表Activity
 */
public class TeamListActivity extends BaseActivity {

    /**
     * Container that bindData adds one row view to for each team.
     */
    private ViewGroup mTeamListView;

    private View mAddBtn;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_team_list);
        mTeamListView = (ViewGroup) findViewById(R.id.items_holder);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAddBtn = findViewById(R.id.btn_add);
        // Registering gives the add button a context menu, built by onCreateContextMenu and
        // handled by onContextItemSelected.
        registerForContextMenu(mAddBtn);

        loadData();
    }

    // 添加上下文菜单 创建和注册
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 0 and 1 are the values matched in onContextItemSelected.
        menu.add(0, 0, 0, "个人战队");
        menu.add(0, 1, 0, "团队战队");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // The two cases pass the same pair of type constants in swapped order.
                ChooseGameActivity.launch(this, UserManager.TYPE_PERSONAL, UserManager.TYPE_GROUP);
                break;
            case 1:
                ChooseGameActivity.launch(this, UserManager.TYPE_GROUP, UserManager.TYPE_PERSONAL);
                break;

        }
        // The result of super is returned even after a launch, rather than reporting the item as
        // handled.
        return super.onContextItemSelected(item);
    }

    /**
     * One listener is shared by every row; the cast relies on bindData attaching it only to
     * TeamItemView instances.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TeamItemView view = (TeamItemView) v;
            TeamHelper.launchTeamActivity(TeamListActivity.this, view.getGroupInfo(), true);
        }
    };

    public static void launch(Activity context) {
        Intent intent = new Intent(context, TeamListActivity.class);
        context.startActivity(intent);
    }

    private void loadData() {
        showLoading();

        // An Empty object is sent as the request parameter.
        Call<Result<List<GroupInfo>>> call = ApiManager.getInstance().prepare(TeamService.class).myTeams(new Empty());

        call.enqueue(new Callback<Result<List<GroupInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<GroupInfo>>> call, Response<Result<List<GroupInfo>>> response) {
                // Rows are added only when the HTTP call succeeds and the body reports no error;
                // otherwise the list stays as it was, with no message shown.
                if (response.isSuccessful() && response.body().noError()) {
                    bindData(response.body().getContent());
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<List<GroupInfo>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void bindData(List<GroupInfo> groupInfos) {
        // Rows are appended in the order the server returns them, without clearing the holder
        // first; loadData runs only once, from initViews.
        for (GroupInfo g: groupInfos) {
            TeamItemView v = new TeamItemView(this, g);
            v.setOnClickListener(mOnClickListener);
            mTeamListView.addView(v);
        }
    }
}
