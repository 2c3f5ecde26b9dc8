/*
 * Builds a titled section showing teams as a three-column table of ChooseTeamView cells, with a
 * more control that reports the section's typeId to OnMoreTeamsListener. The constructor stores
 * its inputs, inflates the layout, hides the header on a null typeName and binds the child views.
 * It then calls initData, which needs those views.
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
import com.raldarex.gamecontest.models.GroupInfo;

import java.util.List;

public class ChooseTeamGroupView extends LinearLayout {
    private List<GroupInfo> teams;
    private String typeName;
    private int typeId;

    private TextView typeNameView;
    private TextView moreView;
    private TableLayout teamsView;

    private ChooseTeamView.OnSelectTeamListener mOnSelectTeamListener;
    private OnMoreTeamsListener mOnMoreTeamsListener;

    public interface OnMoreTeamsListener {
        void loadMore(int typeId);
    }

    public ChooseTeamGroupView(Context context, String typeName, int typeId, List<GroupInfo> teams,
                          ChooseTeamView.OnSelectTeamListener onSelectTeamListener, OnMoreTeamsListener onMoreTeamsListener) {
        super(context);
        this.teams = teams;
        this.typeName = typeName;
        this.typeId = typeId;
        this.mOnSelectTeamListener = onSelectTeamListener;
        this.mOnMoreTeamsListener = onMoreTeamsListener;

        // Reuses the game section layout, so game_type, btn_more and game_layout here hold the
        // team title, the more control and the team table.
        LayoutInflater.from(context).inflate(R.layout.view_choose_game_group, this);

        if (typeName == null) {
            findViewById(R.id.summary_container).setVisibility(GONE);
        }

        typeNameView = (TextView) findViewById(R.id.game_type);
        moreView = (TextView) findViewById(R.id.btn_more);
        teamsView = (TableLayout) findViewById(R.id.game_layout);

        initData();
    }

    /**
     * Every table child is cast to TableRow, which holds since initData adds only rows; filler
     * Views are skipped by the instanceof check.
     */
    public void deselectAll() {
        for (int i = 0; i < teamsView.getChildCount(); i++) {
            TableRow r = (TableRow) teamsView.getChildAt(i);
            for (int j = 0; j < r.getChildCount(); j++) {
                if (r.getChildAt(j) instanceof ChooseTeamView) {
                    ((ChooseTeamView) r.getChildAt(j)).setSelected(false);
                }
            }
        }
    }

    private void initData() {
        typeNameView.setText(typeName);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null more listener makes this tap throw NullPointerException.
                mOnMoreTeamsListener.loadMore(typeId);
            }
        });

        TableRow row = null;
        TableRow.LayoutParams lp = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;

        if (teams != null) {
            for (int i = 0 ; i < teams.size() ; ++i) {
                // New rows start at indices 0, 3, 6 and so on; 4 teams give rows of 3 and 1.
                if (i % 3 == 0) {
                    row = new TableRow(getContext());
                    teamsView.addView(row);
                }

                row.addView(new ChooseTeamView(getContext(), teams.get(i), mOnSelectTeamListener), lp);
            }

            // Fill the last row with empty cells so every item keeps the same width
            if (teams.size() != 0 && teams.size() % 3 != 0) {
                // With 4 teams, 4 % 3 is 1, so 2 fillers keep the last cell the same width as the
                // others; an empty list is excluded because row would still be null.
                for (int i = 0 ; i < 3 - (teams.size() % 3) ; ++i) {
                    row.addView(new View(getContext()), lp);
                }
            }
        }
    }
}
