/*
 * Shows one message in a list: its creation time, its text, an unread marker and an icon chosen by
 * message type. setMsg sets all of these on views that the constructor inflates and caches.
 */
package com.raldarex.gamecontest.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.Msg;
import com.raldarex.gamecontest.models.reqparams.ListMsgParam;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class MsgItemView extends LinearLayout {

    private TextView mTimeView;
    private TextView mSummaryView;
    private ImageView mIconView;
    private View mNewFlagView;

    private Msg mMsg;

    public MsgItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.listitem_msg, this);
        mTimeView = (TextView)findViewById(R.id.time);
        mSummaryView = (TextView)findViewById(R.id.summary);
        mIconView = (ImageView)findViewById(R.id.icon);
        mNewFlagView = findViewById(R.id.msg_new_flag);
    }

    public Msg getMsg() {
        return mMsg;
    }

    public void setMsg(
            Msg msg
    ) {
        mMsg = msg;
        // The pattern has no year, so messages on the same date in different years look alike; it
        // uses the device's default locale and time zone.
        DateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        mTimeView.setText(format.format(msg.createdTime));
        mSummaryView.setText(msg.content);

        if(mMsg.hasRead) {
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            mNewFlagView.setVisibility(View.INVISIBLE);
        } else {
            mNewFlagView.setVisibility(View.VISIBLE);
        }
        // TYPE_NORMAL gets the message icon; every other type gets the alarm icon.
        if(msg.msgType == ListMsgParam.TYPE_NORMAL) {
            mIconView.setImageResource(R.drawable.btn_msg);
        } else {
            mIconView.setImageResource(R.drawable.btn_alarm);
        }
    }
}
