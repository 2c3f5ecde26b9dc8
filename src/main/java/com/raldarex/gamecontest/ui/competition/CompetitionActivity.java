/*
 * A hub screen for competitions that shows the user's most recent scheduled battle and four entry
 * buttons. On start, loadRecentEvent fills the message line. The fqtz button fetches the games the
 * user can challenge in and lays them out two per row in a panel; picking a game opens
 * SearchTeamActivity for that game and closes this screen. The cjcx button opens
 * ChooseGameActivity, yjtz opens AcceptedCompetitionActivity and sdzs opens
 * AllCompetitionActivity.
 */
package com.raldarex.gamecontest.ui.competition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.BattleInfo;
import com.raldarex.gamecontest.models.CompetitionEvent;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.Empty;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.user.team.ChooseGameActivity;
import com.raldarex.gamecontest.ui.user.team.search.SearchTeamActivity;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.ui.views.ChooseCompetitionGameView;

import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionActivity extends BaseActivity {
    private View mGamesHolderView;
    private TableLayout mGamesView;
    private TextView mEventMsgView;
    /**
     * Every game cell shares this one listener. It launches SearchTeamActivity with
     * UserManager.TYPE_FQTZ and the chosen game, then finishes, so pressing back does not return
     * to this screen.
     */
    private ChooseCompetitionGameView.OnSelectGameListener mOnSelectGameListener = new ChooseCompetitionGameView.OnSelectGameListener() {
        @Override
        public void onSelect(ChooseCompetitionGameView view) {
            SearchTeamActivity.launch(CompetitionActivity.this, UserManager.TYPE_FQTZ, view.getGame());
            finish();
        }
    };

    public static void launch(Activity context) {
        Intent intent = new Intent(context, CompetitionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sszx);
        mGamesView = (TableLayout) findViewById(R.id.games);
        mGamesHolderView = findViewById(R.id.games_holder);
        mEventMsgView = (TextView) findViewById(R.id.eventMsg);
        findViewById(R.id.fqtz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fqtz();
            }
        });
        findViewById(R.id.sdzs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdzs();
            }
        });
        findViewById(R.id.cjcx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cjcx();
            }
        });
        findViewById(R.id.yjtz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yjtz();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the games panel; its cells stay until the next bindData
                // clears them.
                mGamesHolderView.setVisibility(View.GONE);
            }
        });
        loadRecentEvent();
    }

    private void loadRecentEvent() {
        // This request shows no loading indicator, and a failure changes nothing, so the message
        // view keeps its layout text.
        Call<Result<CompetitionEvent>> call = ApiManager.getInstance().prepare(TeamService.class).recentEvent(new Empty());
        call.enqueue(new Callback<Result<CompetitionEvent>>() {
            @Override
            public void onResponse(Call<Result<CompetitionEvent>> call, Response<Result<CompetitionEvent>> response) {
                if (response.isSuccessful()
                        && response.body().noError()) {
                    // Any exception while reading the event, for example a null content, group or
                    // item, is swallowed and leaves the message unchanged.
                    try {
                        CompetitionEvent event = response.body().getContent();
                        BattleInfo.RedGroup targetGroup;
                        // The opponent and the user's own group are both chosen by the same
                        // redGroup.isMine() test, so they are always opposite sides.
                        if (event.redGroup.isMine()) {
                            targetGroup = event.blueGroup;
                        } else {
                            targetGroup = event.redGroup;
                        }
                        BattleInfo.RedGroup group;
                        if (event.redGroup.isMine()) {
                            group = event.redGroup;
                        } else {
                            group = event.blueGroup;
                        }
                        // The four %s slots take the user's group name, the opponent's name, the
                        // item name, and the start time formatted as MM月dd日 HH时.
                        String template = "英雄您的战队%s最近与%s战队\n在%s有约战\n具体时间为%s" +
                                "\n请您注意约战时间安排";
                        String msg =
                                String.format(template,
                                        group.name,
                                        targetGroup.name,
                                        event.item.name,
                                        new SimpleDateFormat("MM月dd日 HH时").format(event.startTime));
                        mEventMsgView.setText(msg);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<CompetitionEvent>> call, Throwable t) {

            }
        });
    }

    private void fqtz() {
        loadChallengableGames();
    }

    private void loadChallengableGames() {
        // This showLoading call pairs with the dismissLoading call in each of the two callbacks.
        showLoading();
        Call<Result<List<Game>>> call = ApiManager.getInstance().prepare(TeamService.class).challengableGames(new Empty());
        call.enqueue(new Callback<Result<List<Game>>>() {
            @Override
            public void onResponse(Call<Result<List<Game>>> call, Response<Result<List<Game>>> response) {
                if (response.isSuccessful() && response.body().noError()) {
                    bindData(response.body().getContent());
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<Result<List<Game>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void bindData(List<Game> games) {
        // Earlier cells are cleared so that tapping the button again does not stack extra rows.
        mGamesView.removeAllViews();
        // The panel is shown only when there is at least one game. With a null or empty list its
        // visibility is left unchanged and a toast reports that no team is registered.
        if (games != null && games.size() > 0) {
            mGamesHolderView.setVisibility(View.VISIBLE);
        }
        TableRow row = null;
        // Width 0 with weight 1, against a row weight sum of 2, gives each cell half the row.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        if (games != null && games.size() > 0) {
            for (int i = 0; i < games.size(); i++) {
                // A new row starts at each even index, so games 0 and 1 share the first row, games
                // 2 and 3 the second, and so on; row is therefore never null when a cell is added.
                if (i % 2 == 0) {
                    row = new TableRow(this);
                    row.setWeightSum(2);
                    mGamesView.addView(row);
                }
                row.addView(new ChooseCompetitionGameView(this, games.get(i), mOnSelectGameListener), lp);
            }
            // pad an incomplete last row with an empty cell
            for (int i = 0; i < games.size() % 2; i++) {
                // With five games, 5 % 2 = 1, so one blank View joins the third row and game 4
                // keeps half the width; with an even count this loop does not run.
                row.addView(new View(this), lp);
            }
        } else {
            ToastHelper.showToast(this, "您还没有注册任何战队");
        }
    }

    private void cjcx() {
        // Passes UserManager.TYPE_ZJCX to ChooseGameActivity as its mode.
        ChooseGameActivity.launch(this, UserManager.TYPE_ZJCX);
    }

    private void yjtz() {
        AcceptedCompetitionActivity.launch(this);
    }

    private void sdzs() {
        AllCompetitionActivity.launch(this);
    }
}
