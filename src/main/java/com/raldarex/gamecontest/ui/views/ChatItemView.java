/*
 * Renders one chat message as a row. It inflates one of two layouts depending on whether the
 * message is the user's own, shows the text, and loads the sender's avatar through Glide, rounding
 * bitmap results. setChatMsg swaps the message and rebuilds the whole row through the same init
 * path.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.ChatMsg;
import com.raldarex.gamecontest.utils.BitmapHelper;

public class ChatItemView extends LinearLayout {
    private ChatMsg mChatMsg;

    private ImageView mAvatarView;
    private TextView mContentView;

    public ChatItemView(Context context, ChatMsg chatMsg) {
        super(context);

        mChatMsg = chatMsg;

        init();
    }

    public ChatMsg getChatMsg() {
        return mChatMsg;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        mChatMsg = chatMsg;
        init();
    }

    private boolean isMe() {
        return mChatMsg.isMe();
    }

    private String getAvatarPath() {
        return mChatMsg.fromCustomer.headImgUrl;
    }

    /**
     * Clears earlier children and the background first, so each call from setChatMsg replaces the
     * row instead of stacking a second inflated layout; mChatMsg must already be set.
     */
    private void init() {
        this.removeAllViews();
        this.setBackground(null);
        int res = isMe() ? R.layout.listitem_chat_msg_left : R.layout.listitem_chat_msg_right;
        LayoutInflater.from(getContext()).inflate(res, this);

        mAvatarView = (ImageView)findViewById(R.id.avatar);
        mContentView = (TextView)findViewById(R.id.content);

        mContentView.setText(mChatMsg.content);

        // A null or empty avatar URL skips the load, leaving the avatar view as the inflated
        // layout defines it.
        if (!TextUtils.isEmpty(getAvatarPath())) {
            Target<Drawable> target = new DrawableImageViewTarget(mAvatarView) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    // Only BitmapDrawable results get rounded; other drawables and null pass
                    // through unchanged.
                    super.setResource(
                            resource != null && resource instanceof BitmapDrawable ?
                                    BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                }
            };

            Glide.with(this)
                    .load(getAvatarPath())
                    .into(target);
        }
    }
}
