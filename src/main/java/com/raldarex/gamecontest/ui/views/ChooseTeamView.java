/*
 * Shows one team as a centred, tappable cell with a rounded icon and name. A tap passes the view
 * itself to OnSelectTeamListener, and getTeam exposes the GroupInfo the cell was built for.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class ChooseTeamView extends LinearLayout {
    private GroupInfo team;

    private ImageView iconView;
    private TextView nameView;

    private OnSelectTeamListener mOnSelectTeamListener;

    public ChooseTeamView(Context context, GroupInfo team, OnSelectTeamListener onSelectTeamListener) {
        super(context);

        this.team = team;
        this.mOnSelectTeamListener = onSelectTeamListener;

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener passed to the constructor makes this tap throw
                // NullPointerException.
                mOnSelectTeamListener.onSelect(ChooseTeamView.this);
            }
        });
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.item_team, this);

        iconView = (ImageView) findViewById(R.id.icon);
        // A null or empty icon URL skips loading, keeping the image from item_team; otherwise
        // BitmapHelper loads a rounded image and is also given team_no_img.
        if (!TextUtils.isEmpty(team.iconUrl)) {
            BitmapHelper.loadRoundImage(getContext(), iconView, team.iconUrl, R.drawable.team_no_img);
        }
        nameView = (TextView) findViewById(R.id.name);
        nameView.setText(team.name);
    }

    public GroupInfo getTeam() {
        return team;
    }

    public interface OnSelectTeamListener {
        void onSelect(ChooseTeamView view);
    }
}
