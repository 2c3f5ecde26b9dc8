/*
 * Shows one team in a list: its name, its icon, a team-or-personal label and the game name, all
 * bound once from the GroupInfo passed to the constructor. There is no setter, so showing another
 * team takes a new view.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.GroupInfo;

public class TeamItemView extends RelativeLayout {

    GroupInfo mGroupInfo;

    private ImageView mAvatar;
    private TextView mNameView;
    private TextView mTypeView;
    private TextView mGameNameView;


    /**
     * groupInfo must be non-null, since setup reads it straight away.
     */
    public TeamItemView(Context context, GroupInfo groupInfo) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_team_view, this);
        mGroupInfo = groupInfo;

        mAvatar = (ImageView)findViewById(R.id.avatar);
        mNameView = (TextView)findViewById(R.id.name);
        mTypeView = (TextView)findViewById(R.id.type);
        mGameNameView = (TextView)findViewById(R.id.game_name);

        setup();
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    private void setup() {
        mNameView.setText(mGroupInfo.name);

        // With an empty icon URL the avatar keeps the image set in the layout.
        if(!TextUtils.isEmpty(mGroupInfo.iconUrl)) {
            DrawableImageViewTarget target = new DrawableImageViewTarget(mAvatar) {
                @Override
                protected void setResource(@android.support.annotation.Nullable Drawable resource) {
                    // The resource goes to the image view unchanged, so this icon is not rounded.
                    if (resource != null && (resource instanceof BitmapDrawable)) {
                    }
                    super.setResource(resource);
                }
            };
            Glide.with(this).load(mGroupInfo.iconUrl).into(target);
        }

        // Only TYPE_GROUP gets the team label; any other type is labelled as a personal team.
        mTypeView.setText(mGroupInfo.getGroupType() == GroupInfo.TYPE_GROUP ? "团队战队" : "个人战队");

        // A null item leaves the game name as the layout sets it.
        if(mGroupInfo.item != null) {
            mGameNameView.setText(mGroupInfo.item.name);
        }
    }
}
