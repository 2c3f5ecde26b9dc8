/*
 * Fetches the game categories, filtered by group type when the launcher gives one, and shows one
 * ChooseGameGroupView per category. A tap on a game here, or a game returned from
 * ChooseGameAllActivity opened for result, ends in onGameChosen. onGameChosen routes by the
 * purpose extra to the next screen and closes this one.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.GameService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.GameCategory;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.RequestGameParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.competition.HeroActivity;
import com.raldarex.gamecontest.ui.user.personal.RegisterPersonalActivity;
import com.raldarex.gamecontest.ui.user.team.search.SearchTeamActivity;
import com.raldarex.gamecontest.ui.views.ChooseGameGroupView;
import com.raldarex.gamecontest.ui.views.ChooseGameView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择游戏: lists the games by category (GameService.getGameList) and goes on with the picked game
 * to the screen the caller's purpose (UserManager.TYPE_*) asks for. "更多" opens every game of a
 * category in ChooseGameAllActivity.
 */
public class ChooseGameActivity extends BaseActivity {
    /**
     * The request code onActivityResult matches to recognise a game returned from the all-games
     * screen.
     */
    private static final int REQUEST_ALL_GAMES = 1;

    private ViewGroup mGameGroupsView;
    /**
     * One of the UserManager.TYPE_* values. It decides where onGameChosen goes next.
     */
    private int mPurpose;
    /**
     * An Integer rather than an int so that "no filter" (null) can be told apart from a group type
     * of 0.
     */
    private Integer mGroupType;

    private ChooseGameView.OnSelectGameListener mOnSelectGameListener = new ChooseGameView.OnSelectGameListener() {
        @Override
        public void onSelect(ChooseGameView view) {
            onGameChosen(view.getGame());
        }
    };

    /**
     * The category id becomes the classId extra that ChooseGameAllActivity loads its games by.
     */
    private ChooseGameGroupView.OnMoreGamesListener mOnMoreGamesListener = new ChooseGameGroupView.OnMoreGamesListener() {
        @Override
        public void loadMore(int typeId) {
            Intent intent = new Intent(ChooseGameActivity.this, ChooseGameAllActivity.class);
            intent.putExtra("classId", typeId);
            startActivityForResult(intent, REQUEST_ALL_GAMES);
        }
    };

    /**
     * Leaves groupType out of the intent, so mGroupType stays null and the game list request
     * carries no group type.
     */
    public static void launch(Activity context, int purpose) {
        Intent intent = new Intent(context, ChooseGameActivity.class);
        intent.putExtra("purpose", purpose);
        context.startActivity(intent);
    }

    /**
     * @param groupType the group type (BaseInfo.TYPE_*) of the games to list
     */
    public static void launch(Activity context, int purpose, int groupType) {
        Intent intent = new Intent(context, ChooseGameActivity.class);
        intent.putExtra("purpose", purpose);
        intent.putExtra("groupType", groupType);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_choose_game);
        // Without a purpose extra, the screen behaves as TYPE_VIEW_GROUP and ends in the team
        // search.
        mPurpose = getIntent().getIntExtra("purpose", UserManager.TYPE_VIEW_GROUP);
        // hasExtra is checked because getIntExtra alone would turn a missing extra into 0.
        if (getIntent().hasExtra("groupType")) {
            mGroupType = getIntent().getIntExtra("groupType", 0);
        }
        mGameGroupsView = (ViewGroup) findViewById(R.id.games_holder);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadGames();
    }

    private void loadGames() {
        RequestGameParam param = new RequestGameParam();
        // A null mGroupType stays null here, so the request carries no group type.
        param.groupType = mGroupType;
        Call<Result<List<GameCategory>>> call = ApiManager.getInstance().prepare(GameService.class).getGameList(param);
        showLoading();
        call.enqueue(new Callback<Result<List<GameCategory>>>() {
            @Override
            public void onResponse(Call<Result<List<GameCategory>>> call, Response<Result<List<GameCategory>>> response) {
                dismissLoading();
                // The list is only shown when the HTTP call succeeded, a body arrived, and the
                // body itself reports no error.
                if (response.isSuccessful() && response.body() != null && response.body().noError()) {
                    bindData(response.body().getContent());
                } else if (response.body() != null) {
                    // The server sent a body that reports an error, so its errmsg is shown.
                    showToast("读取游戏列表失败," + response.body().getErrmsg());
                } else {
                    showToast("读取游戏列表失败");
                }
            }

            @Override
            public void onFailure(Call<Result<List<GameCategory>>> call, Throwable t) {
                dismissLoading();
                showToast("读取游戏列表失败");
            }
        });
    }

    private void bindData(List<GameCategory> categories) {
        // Old groups are removed first, so loading again never duplicates categories. A null list
        // leaves the holder empty.
        mGameGroupsView.removeAllViews();
        if (categories != null) {
            for (GameCategory c : categories) {
                // Every group shares the same two listeners, so a game tap or a "更多" tap from any
                // category takes the same path.
                mGameGroupsView.addView(new ChooseGameGroupView(this, c.className, c.classId, c.items,
                        mOnSelectGameListener, mOnMoreGamesListener));
            }
        }
    }

    /**
     * Each purpose leads to exactly one screen, and the chooser closes after every branch.
     */
    private void onGameChosen(Game game) {
        if (mPurpose == UserManager.TYPE_PERSONAL) {
            RegisterPersonalActivity.launch(this, game);
        } else if (mPurpose == UserManager.TYPE_GROUP) {
            // Team registration reads the game id as a String extra, as TeamGameChoiceActivity sends it.
            Intent intent = new Intent(this, RegisterTeamActivity.class);
            intent.putExtra("gameid", game.id);
            startActivity(intent);
        } else if (mPurpose == UserManager.TYPE_HERO) {
            HeroActivity.launch(this, game);
        } else {
            // TYPE_ZJCX, TYPE_FQTZ and TYPE_VIEW_GROUP search the teams of the game for that purpose.
            SearchTeamActivity.launch(this, mPurpose, game);
        }
        // Closing here means that going back from the next screen skips this chooser.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data counts. Going back from the all-games screen sends no result
        // and leaves this chooser open.
        if (requestCode == REQUEST_ALL_GAMES && resultCode == RESULT_OK && data != null) {
            Game game = (Game) data.getSerializableExtra("game");
            if (game != null) {
                onGameChosen(game);
            }
        }
    }
}
