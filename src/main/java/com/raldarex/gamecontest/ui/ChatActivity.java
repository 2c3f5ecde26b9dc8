/*
 * Opens a chat between two groups and keeps its history on screen by polling. initViews reads the
 * target group from the intent and requests the chat info. A failed request shows a toast and
 * closes the screen. A successful one goes to bindData, which sets the title and the two avatars
 * and starts a handler loop that reloads history every three seconds until onDestroy removes it.
 * Sending posts a message and then a notify request, and each reply reloads history. mChatInfo
 * must be set before history is loaded or a message is sent.
 */
package com.raldarex.gamecontest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.ChatService;
import com.raldarex.gamecontest.models.BaseInfo;
import com.raldarex.gamecontest.models.ChatInfo;
import com.raldarex.gamecontest.models.ChatMsg;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.GroupIdParam;
import com.raldarex.gamecontest.models.reqparams.ListMsgParam;
import com.raldarex.gamecontest.models.reqparams.SendChatNotifyParam;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.ui.views.ChatItemView;
import com.raldarex.gamecontest.utils.BitmapHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends BaseActivity {
    public EditText mChatContentView;
    /**
     * Set by launch through the intent; only its id is read, to request the chat info.
     */
    private BaseInfo mTargetGroup;
    private ImageView mLeftTeamIcon;
    private ImageView mRightTeamIcon;
    private TextView mTeamNameView;
    /**
     * Null until getChatInfo succeeds. loadHistoryData dereferences it, so polling is started only
     * from bindData, after it is set.
     */
    private ChatInfo mChatInfo;
    private ListView mListView;
    private Button mSendButton;
    /**
     * Created by the first history reply and refilled by later ones, so the list view keeps a
     * single adapter.
     */
    private ChatMsgAdapter mChatMsgAdapter;
    /**
     * Built with the no-argument constructor while the activity is being created, so it posts to
     * the main thread and the UI work in the runnable runs there.
     */
    Handler handler = new Handler();

    /**
     * Each run asks for history and then reposts itself 3000 ms later. An exception thrown before
     * postDelayed skips the repost, so polling stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            try {
                loadHistoryData();
                //重复执行自己，即每隔三秒执行一次
                handler.postDelayed(this, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chat);
        // Must be present, because loadChatInfo reads its id.
        mTargetGroup = (BaseInfo) this.getIntent().getSerializableExtra("group");
        this.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.chat_history);
        mTeamNameView = (TextView) findViewById(R.id.team_name);
        mSendButton = (Button) findViewById(R.id.send);
        mLeftTeamIcon = (ImageView) findViewById(R.id.left_avatar);
        mRightTeamIcon = (ImageView) findViewById(R.id.right_avatar);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        mChatContentView = (EditText) findViewById(R.id.input);

        // Everything after setup waits on this request, since bindData runs only when it succeeds.
        loadChatInfo();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending poll so no new history request starts after the screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public static void launch(Activity context, BaseInfo group) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    private void bindData(ChatInfo chatInfo) {
        // A screen closed before the chat info came neither loads icons nor starts polling.
        if (isDestroyed()) return;
        mChatInfo = chatInfo;
        String teamName;
        // The title always names the group whose icon goes on the right. When isMe is true that is
        // the "to" side and the left icon is the "from" side; when it is false the two sides swap.
        if (mChatInfo.isMe()) {
            teamName = mChatInfo.toGroupName;
        } else {
            teamName = mChatInfo.formGroupName;
        }
        String leftTeamIconUrl;
        if (mChatInfo.isMe()) {
            leftTeamIconUrl = mChatInfo.formHeadImgUrl;
        } else {
            leftTeamIconUrl = mChatInfo.toHeadImgUrl;
        }
        // A null or empty URL skips loading and leaves the view as it is.
        if (!TextUtils.isEmpty(leftTeamIconUrl)) {
            // Wraps the view target so a bitmap result is rounded by BitmapHelper before it is
            // shown. Any other drawable, or null, passes through unchanged.
            Target<Drawable> target = new DrawableImageViewTarget(mLeftTeamIcon) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    super.setResource(resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                }
            };
            Glide.with(this).load(leftTeamIconUrl).into(target);
        }
        String rightTeamIconUrl;
        if (mChatInfo.isMe()) {
            rightTeamIconUrl = mChatInfo.toHeadImgUrl;
        } else {
            rightTeamIconUrl = mChatInfo.formHeadImgUrl;
        }
        if (!TextUtils.isEmpty(rightTeamIconUrl)) {
            Target<Drawable> target = new DrawableImageViewTarget(mRightTeamIcon) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    super.setResource(resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                }
            };
            Glide.with(this).load(rightTeamIconUrl).into(target);
        }
        mTeamNameView.setText(teamName);
        // Starts polling: the first history load comes after 1000 ms, then one every 3000 ms
        // through the runnable.
        handler.postDelayed(runnable, 1000);
    }

    private void loadChatInfo() {
        GroupIdParam param = new GroupIdParam();
        param.groupId = mTargetGroup.id;
        Call<Result<ChatInfo>> call = ApiManager.getInstance().prepare(ChatService.class).getChatInfo(param);
        call.enqueue(new Callback<Result<ChatInfo>>() {
            @Override
            public void onResponse(Call<Result<ChatInfo>> call, Response<Result<ChatInfo>> response) {
                // Both HTTP success and the result's noError are needed. If either fails, the
                // screen closes, and the toast adds the server's errmsg only when a body exists.
                if (response.isSuccessful() && response.body().noError()) {
                    ChatActivity.this.bindData(response.body().getContent());
                } else {
                    String errmsg = response.body() != null ? response.body().getErrmsg() : "";
                    ToastHelper.showToast(ChatActivity.this, "会晤失败，" + errmsg);
                    ChatActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<Result<ChatInfo>> call, Throwable t) {
                // A network or parsing failure also closes the screen, because nothing can be
                // shown without the chat info.
                ToastHelper.showToast(ChatActivity.this, "会晤失败");
                ChatActivity.this.finish();
            }
        });
    }

    private void loadHistoryData() {
        ListMsgParam param = new ListMsgParam();
        // The conversation is chosen by both the group id and the customer id of each side. All
        // four come from mChatInfo, which must already be set.
        param.fromExtId = mChatInfo.fromGroupId;
        param.toExtId = mChatInfo.toGroupId;
        param.fromCustomerId = mChatInfo.fromCustomerId;
        param.toCustomerId = mChatInfo.toCustomerId;
        Call<Result<List<ChatMsg>>> call = ApiManager.getInstance().prepare(ChatService.class).listMsgs(param);
        call.enqueue(new Callback<Result<List<ChatMsg>>>() {
            @Override
            public void onResponse(Call<Result<List<ChatMsg>>> call, Response<Result<List<ChatMsg>>> response) {
                if (response.isSuccessful() && response.body().noError()) {
                    ChatActivity.this.bindHistoryData(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<Result<List<ChatMsg>>> call, Throwable t) {

            }
        });
    }

    private void bindHistoryData(List<ChatMsg> msgs) {
        // Sorts oldest first; messages sent at the same time keep the server's order.
        Collections.sort(msgs, new Comparator<ChatMsg>() {
            @Override
            public int compare(ChatMsg o1, ChatMsg o2) {
                return Long.compare(o1.createTime, o2.createTime);
            }
        });
        // Every poll replaces the whole list, even when nothing is new, so the view also scrolls
        // back to the newest row each time.
        if (mChatMsgAdapter == null) {
            mChatMsgAdapter = new ChatMsgAdapter(this, msgs);
            mListView.setAdapter(mChatMsgAdapter);
        } else {
            mChatMsgAdapter.clear();
            mChatMsgAdapter.addAll(msgs);
            mChatMsgAdapter.notifyDataSetChanged();
        }
        // Scrolls to the last row, the newest message. With an empty list this is -1.
        mListView.setSelection(mChatMsgAdapter.getCount() - 1);
    }

    public void sendMessage() {
        // Nothing is sent before the chat info has come; an empty trimmed message is still sent.
        if (mChatInfo == null) return;
        String msg = mChatContentView.getText().toString().trim();
        // Carries the same four ids the history query uses, so the sent message shows up in the
        // next poll.
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.type = ChatService.PUSH_TYPE_CHAT;
        chatMsg.content = msg;
        chatMsg.toExtId = mChatInfo.toGroupId;
        chatMsg.toCustomerId = mChatInfo.toCustomerId;
        chatMsg.fromExtId = mChatInfo.fromGroupId;
        chatMsg.fromCustomerId = mChatInfo.fromCustomerId;
        Call<Result<String>> call = ApiManager.getInstance().prepare(ChatService.class).sendChat(chatMsg);
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // On success the input is cleared and a notify for the receiving group is
                // requested. History is reloaded whether or not the send succeeded.
                if (response.isSuccessful() && response.body().noError()) {
                    mChatContentView.setText("");
                    SendChatNotifyParam param = new SendChatNotifyParam();
                    param.toGroupId = mChatInfo.toGroupId;
                    param.formGroupId = mChatInfo.fromGroupId;
                    sendNotify(param);
                }
                loadHistoryData();
                dismissLoading();
            }
            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // A network failure leaves the typed text in the input, so it can be sent again.
                dismissLoading();
            }
        });
    }

    /**
     * Asks the server to notify the receiving group. Its reply clears the input again on success
     * and reloads history, so one successful send reloads history twice.
     */
    public void sendNotify(SendChatNotifyParam param) {
        Call<Result<Void>> call = ApiManager.getInstance().prepare(ChatService.class).sendChatNotify(param);
        call.enqueue(new Callback<Result<Void>>() {
            @Override
            public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                if (response.isSuccessful() && response.body().noError()) {
                    mChatContentView.setText("");
                }
                loadHistoryData();
                dismissLoading();
            }
            @Override
            public void onFailure(Call<Result<Void>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * ChatEvent has no fields, so a handler could react only to the fact that it arrived; this one
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatEvent event) {
    }

    public static class ChatEvent {

    }

    /**
     * Rows are built by getView as ChatItemView instances rather than from the stock layout passed
     * to super.
     */
    private class ChatMsgAdapter extends ArrayAdapter<ChatMsg> {
        public ChatMsgAdapter(Context context, List<ChatMsg> msgs) {
            super(context, android.R.layout.simple_list_item_1, msgs);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because this adapter only ever returns ChatItemView rows, so every
            // recycled view is one of them.
            ChatItemView view = (ChatItemView) convertView;
            if (view == null) {
                view = new ChatItemView(ChatActivity.this, getItem(position));
            } else {
                view.setChatMsg(getItem(position));
            }
            return view;
        }
    }
}
