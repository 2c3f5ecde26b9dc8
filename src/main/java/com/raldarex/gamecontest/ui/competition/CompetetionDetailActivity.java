/*
 * Shows a challenge sent to the user's team and lets the user accept it, deny it or chat with the
 * other side. launch passes a StartBattle as a serializable extra. initViews reads that extra
 * back, wires the buttons, collects the MemberView slots and then starts loadGroupDetail. That
 * request fetches the opposing group's GroupInfo into mTargetGroup, and only after it succeeds
 * does bindData fill the team fields, the summary text, the avatar and the member slots from
 * mTargetGroup and mBattleInfo. Accepting hands the battle to AggrementActivity, while denying
 * posts a DenyBattleParam and closes the screen once the server reports no error.
 */
package com.raldarex.gamecontest.ui.competition;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.models.User;
import com.raldarex.gamecontest.models.reqparams.DenyBattleParam;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.ChatActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.ui.views.MemberView;
import com.raldarex.gamecontest.utils.BitmapHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetetionDetailActivity extends BaseActivity {
    private View mChallengeView;
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Battle read from the intent extra in initViews; the click handlers, loadGroupDetail and
     * bindData all read it, so it must be non-null before any of them runs.
     */
    private StartBattle mBattleInfo;
    private View mMineView;
    private View mChallengeBtn;
    private View mChatBtn;
    private TextView mSummaryView;
    private TextView mCompetitorView;
    private View mSubmitBtn;
    private TextView mTeamNameView;
    private TextView mMentorNameView;
    private TextView mLeaderNameView;
    private TextView mTeamHistoryView;
    private ImageView mGroupAvatarView;
    /**
     * Opposing group as returned by teamDetail; it stays null until loadGroupDetail succeeds, and
     * bindData runs only after it has been set.
     */
    private GroupInfo mTargetGroup;

    /**
     * MemberView slots in the order they appear in the members container; bindData matches them to
     * group members by index.
     */
    private List<MemberView> mMemberViews = new ArrayList<>();
    private List<User> members;

    public static void launch(Activity context, StartBattle battleInfo) {
        Intent intent = new Intent(context, CompetetionDetailActivity.class);
        // The key "battleDetail" must match the one initViews reads back, and StartBattle travels
        // as a Serializable extra.
        intent.putExtra("battleDetail", battleInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_competition_detail);
        // If the activity is started without the extra set by launch, mBattleInfo is null.
        mBattleInfo = (StartBattle) getIntent().getSerializableExtra("battleDetail");
        mChallengeView = findViewById(R.id.chanllenge);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mChatBtn = findViewById(R.id.chat);
        mChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat always opens with the group that is not the user's: if the red group is
                // mine, the chat is with blue, otherwise with red.
                if (mBattleInfo.redGroup.isMine()) {
                    ChatActivity.launch(CompetetionDetailActivity.this, mBattleInfo.blueGroup);
                } else {
                    ChatActivity.launch(CompetetionDetailActivity.this, mBattleInfo.redGroup);
                }
            }
        });
        mSummaryView = (TextView) findViewById(R.id.summary);
        mCompetitorView = (TextView) findViewById(R.id.competitor);
        mChallengeView = findViewById(R.id.btn_challenge);
        mChallengeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        findViewById(R.id.btn_deny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deny();
            }
        });
        mTeamNameView = (TextView) findViewById(R.id.team_name);
        mMentorNameView = (TextView) findViewById(R.id.mentor_name);
        mLeaderNameView = (TextView) findViewById(R.id.team_leader);
        mTeamHistoryView = (TextView) findViewById(R.id.team_history);
        mGroupAvatarView = (ImageView) findViewById(R.id.avatar);
        ViewGroup membersGroup = (ViewGroup) findViewById(R.id.members);
        // Each direct child of the members container is cast to MemberView, so that container may
        // hold only MemberView children or the cast throws ClassCastException.
        for (int i = 0; i < membersGroup.getChildCount(); i++) {
            MemberView child = (MemberView) membersGroup.getChildAt(i);
            mMemberViews.add(child);
        }
        // Called last so every view field is already bound before the callback's bindData can
        // reach them.
        loadGroupDetail();
    }

    private void loadGroupDetail() {
        SimpleIdParam param = new SimpleIdParam();
        // Loads the group opposite mine. This checks blueGroup.isMine(), while bindData decides by
        // redGroup.ownerId, so the two checks can pick different groups.
        if (mBattleInfo.blueGroup.isMine()) {
            param.id = mBattleInfo.redGroup.id;
        } else {
            param.id = mBattleInfo.blueGroup.id;
        }
        // On Android, Retrofit's enqueue runs the request off the main thread and delivers the
        // callbacks on the main thread, so bindData and dismissLoading can touch views directly.
        Call<Result<GroupInfo>> call = ApiManager.getInstance().prepare(TeamService.class).teamDetail(param);
        call.enqueue(new Callback<Result<GroupInfo>>() {
            @Override
            public void onResponse(Call<Result<GroupInfo>> call, Response<Result<GroupInfo>> response) {
                // The code needs both an HTTP success code and a body whose noError() is true;
                // otherwise the fields stay empty and only the loading indicator is dismissed.
                if (response.isSuccessful() && response.body().noError()) {
                    mTargetGroup = response.body().getContent();
                    bindData();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<GroupInfo>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void bindData() {
        // setReadonlyText disables each field and removes its focus, so the group data shows as
        // text the user cannot edit.
        setReadonlyText(mTeamNameView, mTargetGroup.name);
        setReadonlyText(mMentorNameView, mTargetGroup.coach);
        setReadonlyText(mLeaderNameView, mTargetGroup.teamLeader);
        setReadonlyText(mTeamHistoryView, mTargetGroup.battleHistory);
        mCompetitorView.setText(mTargetGroup.name);
        GroupInfo targetGroup;
        // Chooses whose name opens the summary: if the current user owns the red group, the sender
        // shown is blue, otherwise red.
        if (mBattleInfo.redGroup.ownerId == UserManager.getInstance().getUserId()) {
            targetGroup = mBattleInfo.blueGroup;
        } else {
            targetGroup = mBattleInfo.redGroup;
        }
        // The template is HTML so that the place, bonus and rules show in red, and Html.fromHtml
        // turns the font and br tags into spans. The six %s slots take, in order: the sender name,
        // the start date as yyyy-MM-dd, the place name, the item name of the fetched group (not of
        // the battle), the first bonus and the rules.
        String summary = String.format("%s战队想与您于%s，<font color='red'>%s</font>场馆" +
                        "<br/>在%s项目上一决高下" +
                        "<br/>获胜金额<font color='red'>%s</font>元，赛制<font color='red'>%s</font>",
                targetGroup.name,
                new SimpleDateFormat("yyyy-MM-dd").format(mBattleInfo.startTime),
                mBattleInfo.place.name,
                mTargetGroup.item.name,
                mBattleInfo.firstBonus,
                mBattleInfo.rules);
        Spanned spannable = Html.fromHtml(summary);
        mSummaryView.setText(spannable);
        BitmapHelper.loadRoundImage(this, mGroupAvatarView, mTargetGroup.iconUrl, R.drawable.team_no_img);
        // All slots are hidden first so that slots beyond the member count stay hidden. For
        // example, with three members and five slots, slots 0–2 are shown and slots 3–4 stay
        // hidden.
        for (MemberView m : mMemberViews) {
            m.hide(true);
        }
        if (mTargetGroup.members != null) {
            // get(i) needs at least as many MemberView slots as there are entries in members.
            for (int i = 0; i < mTargetGroup.members.size(); i++) {
                mMemberViews.get(i).hide(false);
                mMemberViews.get(i).setMember(mTargetGroup.members.get(i), false);
            }
        }
    }

    private void accept() {
        // The accept action runs nothing in this class; the battle is passed on to
        // AggrementActivity.
        AggrementActivity.launch(this, mBattleInfo);
    }

    private void deny() {
        DenyBattleParam param = new DenyBattleParam();
        // The deny request names the battle by its own id, not by a group id.
        param.id = mBattleInfo.id;
        Call<Result<Void>> call = ApiManager.getInstance().prepare(TeamService.class).denyBattle(param);
        call.enqueue(new Callback<Result<Void>>() {
            @Override
            public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                // On success a toast confirms the denial and the activity finishes; dismissLoading
                // still runs afterwards.
                if (response.isSuccessful() && response.body().noError()) {
                    ToastHelper.showToast(CompetetionDetailActivity.this, "已拒绝挑战");
                    finish();
                } else {
                    // An HTTP error status goes to onFailure, so body() is set here.
                    ToastHelper.showToast(CompetetionDetailActivity.this, "操作失败:" + response.body().getErrmsg());
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<Void>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * Disabling the view and turning off focus in both touch and non-touch modes keeps the value
     * visible but impossible to edit or select for input.
     */
    private void setReadonlyText(TextView view, String value) {
        view.setEnabled(false);
        view.setText(value);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

}
