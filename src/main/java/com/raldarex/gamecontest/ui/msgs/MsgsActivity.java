/*
 * Lists messages or notices of one type fetched from the server and opens a detail screen for the
 * tapped one. The type comes from the launch extra and picks both the title and the msgType sent
 * with the list request. Every onResume reloads the list, so coming back from the detail screen
 * fetches fresh data after the mark-read request it sent. A successful response installs a new
 * adapter, while any failure leaves the current list as it is.
 */
package com.raldarex.gamecontest.ui.msgs;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.MsgService;
import com.raldarex.gamecontest.models.Msg;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.ListMsgParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.MsgItemView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgsActivity extends BaseActivity {

    /**
     * Values sent as msgType; a missing extra falls back to TYPE_MSG, and only TYPE_ALARM changes
     * the title.
     */
    public final static int TYPE_MSG = 1;
    public final static int TYPE_ALARM = 2;

    private ListView mListView;

    private int mType;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_msgs);
        mType = getIntent().getIntExtra("type", TYPE_MSG);

        TextView titleView = (TextView) findViewById(R.id.titletext);
        titleView.setText(mType == TYPE_ALARM ? "通知" : "消息");

        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter from bindData returns a MsgItemView for every
                // position.
                MsgItemView v = (MsgItemView) view;
                Msg msg = v.getMsg();
                MsgDetailActivity.launch(MsgsActivity.this, msg);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initViews refreshes the list each time the screen becomes
        // visible again.
        loadMsgs();
    }

    private void loadMsgs() {
        ListMsgParam param = new ListMsgParam();
        param.msgType = mType;
        Call<Result<List<Msg>>> call = ApiManager.getInstance().prepare(MsgService.class).listMsgs(param);
        call.enqueue(new Callback<Result<List<Msg>>>() {
            @Override
            public void onResponse(Call<Result<List<Msg>>> call, Response<Result<List<Msg>>> response) {
                // Only a successful HTTP response whose Result reports no error is bound; anything
                // else, like onFailure, leaves the list unchanged.
                if (response.isSuccessful() && response.body().noError()) {
                    bindData(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<Result<List<Msg>>> call, Throwable t) {
            }
        });
    }

    private void bindData(List<Msg> msgs) {
        // A fresh adapter is set on every load; getView is overridden, so rows are MsgItemView
        // instances rather than the stock text layout passed here.
        ArrayAdapter<Msg> adapter = new ArrayAdapter<Msg>(this, android.R.layout.simple_list_item_1, msgs) {

            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView offers one and otherwise creates a
                // MsgItemView; either way the row is rebound to the item at this position.
                MsgItemView itemView = (MsgItemView) convertView;
                if (itemView == null) {
                    itemView = new MsgItemView(MsgsActivity.this);
                }

                itemView.setMsg(getItem(position));
                return itemView;
            }
        };
        mListView.setAdapter(adapter);
    }

    public static void launch(Activity context, int type) {
        Intent intent = new Intent(context, MsgsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
