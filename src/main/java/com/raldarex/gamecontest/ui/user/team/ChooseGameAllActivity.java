/*
 * Loads the games of the one category given by the classId extra and shows them in a single group
 * with no title and no "更多". A tap on a game returns it to the caller as the "game" extra and
 * closes this screen.
 */
package com.raldarex.gamecontest.ui.user.team;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.GameService;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.GamesByTypeParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.ChooseGameGroupView;
import com.raldarex.gamecontest.ui.views.ChooseGameView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 全部游戏: lists every game of the category in the "classId" extra (GameService.getSubGameList)
 * and returns the picked one to the caller (startActivityForResult) as the "game" extra.
 */
public class ChooseGameAllActivity extends BaseActivity {
    private ViewGroup mGameGroupsView;
    /**
     * 0 when the extra is missing, and that 0 is sent as the classId.
     */
    private int mClassId;

    private ChooseGameView.OnSelectGameListener mOnSelectGameListener = new ChooseGameView.OnSelectGameListener() {
        @Override
        public void onSelect(ChooseGameView view) {
            Intent data = new Intent();
            // Game is put as a Serializable extra because ChooseGameActivity reads it back with
            // getSerializableExtra.
            data.putExtra("game", view.getGame());
            // The result is set before finish so that the caller receives RESULT_OK together with
            // the game.
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void initViews() {
        // Reuses the chooser's layout, which gives the same games_holder and btn_back ids.
        setContentView(R.layout.activity_choose_game);
        mClassId = getIntent().getIntExtra("classId", 0);
        mGameGroupsView = (ViewGroup) findViewById(R.id.games_holder);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED, and the caller ignores
                // that.
                finish();
            }
        });
        loadGames();
    }

    private void loadGames() {
        GamesByTypeParam param = new GamesByTypeParam();
        param.classId = mClassId;
        Call<Result<List<Game>>> call = ApiManager.getInstance().prepare(GameService.class).getSubGameList(param);
        showLoading();
        call.enqueue(new Callback<Result<List<Game>>>() {
            @Override
            public void onResponse(Call<Result<List<Game>>> call, Response<Result<List<Game>>> response) {
                dismissLoading();
                if (response.isSuccessful() && response.body() != null && response.body().noError()) {
                    // Cleared first so that the holder only ever has one group.
                    mGameGroupsView.removeAllViews();
                    // A null group name hides the title and "更多" of the group view.
                    mGameGroupsView.addView(new ChooseGameGroupView(ChooseGameAllActivity.this, null, mClassId,
                            response.body().getContent(), mOnSelectGameListener, null));
                } else if (response.body() != null) {
                    showToast("读取游戏列表失败," + response.body().getErrmsg());
                } else {
                    showToast("读取游戏列表失败");
                }
            }

            @Override
            public void onFailure(Call<Result<List<Game>>> call, Throwable t) {
                dismissLoading();
                showToast("读取游戏列表失败");
            }
        });
    }
}
