/*
 * Builds a titled section showing games as a three-column table of ChooseGameView cells, with a
 * more control that reports the section's typeId to OnMoreGamesListener. The constructor stores
 * its inputs, inflates the section, hides the header when typeName is null and finds the child
 * views. Only then does it run initData, which needs those views. Unlike the bar section, rows get
 * no top margin.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.Game;

import java.util.List;

public class ChooseGameGroupView extends LinearLayout {
    private List<Game> games;
    private String typeName;
    private int typeId;

    private TextView typeNameView;
    private TextView moreView;
    private TableLayout gamesView;

    private ChooseGameView.OnSelectGameListener mOnSelectGameListener;
    private OnMoreGamesListener mOnMoreGamesListener;

    /**
     * Receives the typeId given to the constructor each time the more control is tapped.
     */
    public interface OnMoreGamesListener {
        void loadMore(int typeId);
    }

    public ChooseGameGroupView(Context context, String typeName, int typeId, List<Game> games,
                          ChooseGameView.OnSelectGameListener onSelectGameListener, OnMoreGamesListener onMoreGamesListener) {
        super(context);
        this.games = games;
        this.typeName = typeName;
        this.typeId = typeId;
        this.mOnSelectGameListener = onSelectGameListener;
        this.mOnMoreGamesListener = onMoreGamesListener;

        LayoutInflater.from(context).inflate(R.layout.view_choose_game_group, this);

        if (typeName == null) {
            findViewById(R.id.summary_container).setVisibility(GONE);
        }

        typeNameView = (TextView) findViewById(R.id.game_type);
        moreView = (TextView) findViewById(R.id.btn_more);
        gamesView = (TableLayout) findViewById(R.id.game_layout);

        initData();
    }

    /**
     * Relies on initData adding only TableRow children to the table; filler Views fail the
     * instanceof check and are left as they are.
     */
    public void deselectAll() {
        for (int i = 0; i < gamesView.getChildCount(); i++) {
            TableRow r = (TableRow) gamesView.getChildAt(i);
            for (int j = 0; j < r.getChildCount(); j++) {
                if (r.getChildAt(j) instanceof ChooseGameView) {
                    ((ChooseGameView) r.getChildAt(j)).setSelected(false);
                }
            }
        }
    }

    private void initData() {
        typeNameView.setText(typeName);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnMoreGamesListener.loadMore(typeId);
            }
        });

        TableRow row = null;
        // A single LayoutParams with zero width and weight 1 is shared by every cell, so each of
        // the three columns gets an equal share.
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;

        if (games != null) {
            for (int i = 0 ; i < games.size() ; ++i) {
                // Rows start at indices 0, 3, 6 and so on; 5 games give one full row and a row of
                // 2.
                if (i % 3 == 0) {
                    row = new TableRow(getContext());
                    gamesView.addView(row);
                }

                row.addView(new ChooseGameView(getContext(), games.get(i), mOnSelectGameListener), lp);
            }

            // Fill the last row with empty cells so every item keeps the same width
            if (games.size() != 0 && games.size() % 3 != 0) {
                // With 5 games, 5 % 3 is 2, so 1 filler is added; an empty list is skipped because
                // row would still be null.
                for (int i = 0 ; i < 3 - (games.size() % 3) ; ++i) {
                    row.addView(new View(getContext()), lp);
                }
            }
        }
    }
}
