/*
 * Displays one message passed in the launching Intent and tells the server it has been read.
 * launch enqueues the mark-read request before starting the screen, and initViews reads the Msg
 * back from the "msg" extra to fill the title and content. The mark-read result is never acted on,
 * so the detail opens whether or not the server accepts it.
 */
package com.raldarex.gamecontest.ui.msgs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.Msg;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.SimpleStringIdParam;
import com.raldarex.gamecontest.ui.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgDetailActivity extends BaseActivity {

    private Msg mMsg;
    private TextView mTitleView;
    private TextView mContentView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_msg_detail);

        TextView titleView = (TextView) findViewById(R.id.titletext);
        titleView.setText("消息");

        // Set by launch under the key "msg"; the title and content shown below come from this
        // object.
        mMsg = (Msg) getIntent().getSerializableExtra("msg");
        mTitleView = (TextView) findViewById(R.id.msg_title);
        mContentView = (TextView) findViewById(R.id.msg_content);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleView.setText(mMsg.title);
        mContentView.setText(mMsg.content);
    }

    public static void launch(Activity context, Msg msg) {
        // The request is only enqueued here, so the screen starts without waiting for it.
        markRead(msg.id);
        Intent intent = new Intent(context, MsgDetailActivity.class);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    /**
     * Static so that launch can call it before any instance exists; it sends the id wrapped in a
     * SimpleStringIdParam, and both callbacks end without any visible effect.
     */
    private static void markRead(String id) {
        SimpleStringIdParam param = new SimpleStringIdParam();
        param.id = id;

        Call<Result<Void>> call = ApiManager.getInstance().prepare(MsgService.class).markMsgRead(param);
        call.enqueue(new Callback<Result<Void>>() {
            @Override
            public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                if (response.isSuccessful() && response.body().noError()) {
                    //ignore any errors.
                }
            }

            @Override
            public void onFailure(Call<Result<Void>> call, Throwable t) {
            }
        });
    }
}
