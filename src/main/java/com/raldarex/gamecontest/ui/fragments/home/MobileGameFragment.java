/*
 * Shows a row of up to four hot-game tiles above a list of live streams, and opens a video player
 * when a stream is tapped. Creating the view starts two separate requests, one for hot games and
 * one for lives. The live query combines mCurrentGameId with the keyword box. Tapping a game tile
 * sets the game id and reloads the list, while the search button clears the game id and searches
 * by keyword alone. Each request's results are bound only if the fragment is still added, and
 * every live load refills one adapter that is reused.
 */
package com.raldarex.gamecontest.ui.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.GameService;
import com.raldarex.gamecontest.dao.net.LiveService;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.Live;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.LiveListParam;
import com.raldarex.gamecontest.models.reqparams.PagedEmpty;
import com.raldarex.gamecontest.ui.live.LiveItemView;
import com.raldarex.gamecontest.ui.views.ChooseGameView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.example.activities.VideoActivity;

public class MobileGameFragment extends Fragment {

    private EditText mKeywordView;
    private ViewGroup mHotGameContainer;
    private ListView mListView;
    private ArrayAdapter<Live> mLivesAdapter;
    /**
     * Game filter for the live query. It is null after a search-button tap and before any tile
     * tap, otherwise it holds the id of the last tapped tile.
     */
    private Integer mCurrentGameId;

    private ChooseGameView.OnSelectGameListener mOnSelectGameListener = new ChooseGameView.OnSelectGameListener() {
        @Override
        public void onSelect(ChooseGameView view) {
            // The game id arrives as a string and is parsed here. The keyword box is left
            // untouched, so a tile tap filters by that game and by whatever text is typed.
            mCurrentGameId = Integer.parseInt(view.getGame().id);
            loadLives();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, null);
        mKeywordView = (EditText) view.findViewById(R.id.txt_keyword);
        mHotGameContainer = (ViewGroup) view.findViewById(R.id.hot_games);
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the game id cleared, the search covers every game and uses only the typed
                // keyword.
                mCurrentGameId = null;
                loadLives();
            }
        });
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because getView in bindLives returns a LiveItemView for every
                // row.
                LiveItemView itemView = (LiveItemView) view;
                Intent intent = VideoActivity.newIntent(MobileGameFragment.this.getActivity(), itemView.getLive().videoUrl, itemView.getLive().name);
                startActivity(intent);
            }
        });
        // Runs on every view creation, so coming back to this fragment builds a fresh hot-game row
        // and reloads the lives.
        loadData();
        return view;
    }

    private void loadData() {
        loadHotGames();
        loadLives();
    }

    /**
     * The query is built from the state at call time: the keyword is read now, not when the
     * response arrives. Loads are asynchronous, so when two overlap, the one that answers last
     * fills the list.
     */
    private void loadLives() {
        LiveListParam param = new LiveListParam();
        param.itemId = mCurrentGameId;
        param.searchText = mKeywordView.getText().toString();
        Call<Result<List<Live>>> call = ApiManager.getInstance().prepare(LiveService.class).getLives(param);
        call.enqueue(new Callback<Result<List<Live>>>() {
            @Override
            public void onResponse(Call<Result<List<Live>>> call, Response<Result<List<Live>>> response) {
                // A failed or errored response leaves the list as it was; onFailure does nothing
                // either, so the user sees no error. One that comes after the user left is dropped.
                if (isAdded() && response.isSuccessful() && response.body().noError()) {
                    bindLives(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<Result<List<Live>>> call, Throwable t) {

            }
        });
    }

    private void loadHotGames() {
        PagedEmpty param = new PagedEmpty();
        Call<Result<List<Game>>> call = ApiManager.getInstance().prepare(GameService.class).hotGames(param);
        call.enqueue(new Callback<Result<List<Game>>>() {
            @Override
            public void onResponse(Call<Result<List<Game>>> call, Response<Result<List<Game>>> response) {
                // Same guard as the live list. A response that arrives after the fragment is
                // detached is ignored rather than bound to views that are gone.
                if (isAdded() && response.isSuccessful() && response.body().noError()) {
                    bindHotGames(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<Result<List<Game>>> call, Throwable t) {

            }
        });
    }

    /**
     * Width 0 with weight 1 gives each child an equal share of the row. For example, two games
     * give two tiles plus two blank views, each a quarter wide, and six games give only the first
     * four tiles. A null list adds nothing.
     */
    private void bindHotGames(List<Game> games) {
        if (games != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            int i;
            for (i = 0; i < games.size() && i < 4; i++) {
                // Every tile reports to the shared listener, which reads the game back from the
                // view it is handed.
                mHotGameContainer.addView(new ChooseGameView(getActivity(), games.get(i), mOnSelectGameListener), lp);
            }
            // Pads the row to four tiles with empty views of the same weight.
            for (; i < 4; i++) {
                mHotGameContainer.addView(new View(getContext()), lp);
            }
        }
    }

    private void bindLives(List<Live> lives) {
        if (lives != null) {
            // The adapter is created only once, around the first list it receives; later loads
            // put their results into it.
            if (mLivesAdapter != null) {
                mLivesAdapter.clear();
                mLivesAdapter.addAll(lives);
            } else {
                mLivesAdapter = new ArrayAdapter<Live>(getActivity(), android.R.layout.simple_list_item_1, lives) {
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // convertView is a row this adapter built earlier, so it is already a
                        // LiveItemView. It is null when a new row must be created.
                        LiveItemView liveItemView = (LiveItemView) convertView;
                        if (liveItemView == null) {
                            liveItemView = new LiveItemView(MobileGameFragment.this.getActivity());
                        }
                        liveItemView.setLive(this.getItem(position));
                        return liveItemView;
                    }
                };
            }
            // The adapter is set on every bind, including the reuse path.
            mListView.setAdapter(mLivesAdapter);
        }
    }
}
