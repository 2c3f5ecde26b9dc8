/*
 * Shows one team picked from a grouped team list passed in the intent. It first fills the
 * read-only views from that cached list entry, then fetches the full team record over the network
 * and fills both the editable and read-only views plus a grid of members. initViews reads the
 * extras, binds the views, hides the edit panel and calls initData last. The network callback
 * builds the member grid, and tapping a member opens a dialog with that member's avatar and game
 * id. onBackPressed uses isRight to leave edit mode instead of closing while the edit panel is up.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.PlayerAdatper;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.TeamDetailBean;
import com.raldarex.gamecontest.models.TeamListAllBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.AvatarView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeanDetailActivity extends BaseActivity {
    private RelativeLayout delerelayout;
    private ScrollView editsc;
    private ScrollView textsc;
    private AvatarView avatar;
    private LinearLayout mGamelayout;
    private EditText team_name;
    private EditText mentor_name;
    private EditText team_leader;
    private TextView city;
    private EditText team_history;
    private Toolbar mToolbar;
    private EditText team_brief;
    private RelativeLayout playerlayout;
    private AvatarView avatar1;
    private TextView team_name1;
    private TextView mentor_name1;
    private TextView team_leader1;
    private TextView city1;
    private TextView team_history1;
    private TextView team_brief1;
    private Button btn_next;
    private RecyclerView player;

    private int imagid;
    private String mImag64;
    /**
     * True while the editable scroll view is the one showing; onBackPressed swaps back to the text
     * view and resets it to false.
     */
    private Boolean isRight = false;
    /**
     * Grouped list: section picks the group, and position picks the team inside that group's
     * getChilder() list.
     */
    private List<TeamListAllBean.DataBean> mList;
    /**
     * Index within the chosen group's children; a missing extra defaults to 0, as does section.
     */
    private int position;
    private int section;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_teaminfo);
        // Unchecked cast of the serializable extra; the caller must put "list", "section" and
        // "position", otherwise mList is null and every lookup below throws.
        mList = (List<TeamListAllBean.DataBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position",0);
        section = getIntent().getIntExtra("section", 0);
        delerelayout = (RelativeLayout) findViewById(R.id.deleteplayerlayout);
        editsc = (ScrollView) findViewById(R.id.editsc);
        textsc = (ScrollView) findViewById(R.id.textsc);
        avatar = (AvatarView) findViewById(R.id.avatar);
        mGamelayout = (LinearLayout) findViewById(R.id.games_layout);
        team_name = (EditText) findViewById(R.id.team_name);
        mentor_name = (EditText) findViewById(R.id.mentor_name);
        team_leader = (EditText) findViewById(R.id.team_leader);
        city = (TextView) findViewById(R.id.city);
        team_history = (EditText) findViewById(R.id.team_history);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        team_brief = (EditText) findViewById(R.id.team_brief);
        playerlayout = (RelativeLayout) findViewById(R.id.playerlayout);
        avatar1 = (AvatarView) findViewById(R.id.avatar1);
        team_name1 = (TextView) findViewById(R.id.team_name1);
        mentor_name1 = (TextView) findViewById(R.id.mentor_name1);
        team_leader1 = (TextView) findViewById(R.id.team_leader1);
        city1 = (TextView) findViewById(R.id.city1);
        team_history1 = (TextView) findViewById(R.id.team_history1);
        team_brief1 = (TextView) findViewById(R.id.team_brief1);
        btn_next = (Button) findViewById(R.id.btn_next);
        player = (RecyclerView) findViewById(R.id.player);
        delerelayout.setVisibility(View.GONE);
        // Member grid shows five avatars per row, so eight members fill one full row and three on
        // the next.
        GridLayoutManager mgr = new GridLayoutManager(this,5);
        player.setLayoutManager(mgr);
        // Starts in read-only mode: the edit scroll view and player layout are hidden while textsc
        // stays visible.
        editsc.setVisibility(View.GONE);
        playerlayout.setVisibility(View.GONE);

        // Values from the cached list entry appear at once, so the screen is not empty while the
        // detail request runs; the response later overwrites them.
        Glide.with(this).load(mList.get(section).getChilder().get(position).getTeam_logo().getUrl()).into(avatar1);

        team_name1.setText(mList.get(section).getChilder().get(position).getName());
        mentor_name1.setText(mList.get(section).getChilder().get(position).getTrainer());
        team_leader1.setText(mList.get(section).getChilder().get(position).getLeader());
        // Province and city are joined with no separator, so "P" and "C" display as "PC".
        city1.setText(mList.get(section).getChilder().get(position).getProvince()+mList.get(section).getChilder().get(position).getCity());
        team_history1.setText(mList.get(section).getChilder().get(position).getHonor());
        team_brief1.setText(mList.get(section).getChilder().get(position).getIntroduction());

        mToolbar.setTitle(mList.get(section).getChilder().get(position).getName());
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Must stay after the extras are read, because initData looks up the team id through
        // mList, section and position.
        initData();
    }

    private void initData() {
        // The loading indicator is cleared in both onResponse and onFailure, so every request path
        // ends it.
        showLoading("加载数据中");
        // The stored token is prefixed with "Bearer " and handed to TeamDetail together with the
        // selected team's id.
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<TeamDetailBean> call = ApiManager.getInstance().prepare(BarService.class).TeamDetail(mList.get(section).getChilder().get(position).getId(),token);
        call.enqueue(new Callback<TeamDetailBean>() {
            @Override
            public void onResponse(Call<TeamDetailBean> call, Response<TeamDetailBean> response) {
                dismissLoading();
                // Success is judged by the code field inside the body, not by the HTTP status
                // alone.
                if (response.body().getCode()==200){
                    // Both the editable fields and their read-only copies get the same server
                    // values, so switching modes shows matching data.
                    team_name.setText(response.body().getData().getName());
                    mentor_name.setText(response.body().getData().getTrainer());
                    team_leader.setText(response.body().getData().getLeader());
                    city.setText(response.body().getData().getProvince()+response.body().getData().getCity());
                    team_history.setText(response.body().getData().getHonor());
                    team_brief.setText(response.body().getData().getIntroduction());

                    team_name1.setText(response.body().getData().getName());
                    mentor_name1.setText(response.body().getData().getTrainer());
                    team_leader1.setText(response.body().getData().getLeader());
                    city1.setText(response.body().getData().getProvince()+response.body().getData().getCity());
                    team_history1.setText(response.body().getData().getHonor());
                    team_brief1.setText(response.body().getData().getIntroduction());
                    // Declared final so the item click listener below can index the same member
                    // list the adapter shows.
                    final List<TeamDetailBean.DataBean.TeamMemberBean> list = response.body().getData().getTeam_member();
                    PlayerAdatper playerAdatper= new PlayerAdatper(TeanDetailActivity.this,list);
                    player.setAdapter(playerAdatper);
                    playerAdatper.setOnItemClickListener(new PlayerAdatper.OnItemClickListener() {
                        @Override
                        public void onClick(View v, final int position) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(TeanDetailActivity.this);
                            View view = View.inflate(TeanDetailActivity.this,R.layout.player_dialog_layout,null);
                            builder.setView(view);
                            builder.setCancelable(true);
                            TextView dimss = (TextView) view.findViewById(R.id.dimss);
                            TextView gameid =(TextView) view.findViewById(R.id.game_id);
                            AvatarView playavatar = (AvatarView) view.findViewById(R.id.playavatar);
                            // The dialog is created after its custom view is attached; the dimss
                            // view closes it, and it can also be cancelled by tapping outside or
                            // pressing back.
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            Glide.with(TeanDetailActivity.this).load(list.get(position).getAvatar().getUrl()).into(playavatar);
                            gameid.setText(list.get(position).getGame_id());
                            dimss.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                    // The server's logo replaces the one first loaded into avatar1 from the cached
                    // list entry.
                    Glide.with(TeanDetailActivity.this).load(response.body().getData().getTeam_logo().getUrl()).into(avatar);
                    Glide.with(TeanDetailActivity.this).load(response.body().getData().getTeam_logo().getUrl()).into(avatar1);
                }else {
                    // Any non-200 code shows a toast that appends the server's msg text.
                    showToast("注册失败,"+response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<TeamDetailBean> call, Throwable t) {
                // On failure only the loading indicator is cleared; the values taken from the
                // cached list stay on screen.
                dismissLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back restores the right button and its label and returns to the read-only
        // scroll view instead of finishing.
        if (isRight){
            mToolbar.setRightButton(mToolbar.getRightButton());
            mToolbar.setRightButtonText("修改");

            editsc.setVisibility(View.GONE);
            textsc.setVisibility(View.VISIBLE);

            isRight=false;
        } else{
            finish();
        }
    }
}
