/*
 * Retrofit endpoints for group chat and push messaging: fetching chat info, listing messages,
 * sending a chat and its notification, and registering a device. Every call posts a body and wraps
 * its payload in Result. Two push type constants are also declared here.
 */
package com.raldarex.gamecontest.dao.net;

import com.raldarex.gamecontest.models.ChatInfo;
import com.raldarex.gamecontest.models.ChatMsg;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.GroupIdParam;
import com.raldarex.gamecontest.models.reqparams.ListMsgParam;
import com.raldarex.gamecontest.models.reqparams.RegisterDeviceParam;
import com.raldarex.gamecontest.models.reqparams.SendChatNotifyParam;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatService {

    /**
     * Interface fields are implicitly public static final, so these push type strings are shared
     * constants that callers can compare against.
     */
    String PUSH_TYPE_BATTLE = "gcm_battle";

    String PUSH_TYPE_CHAT = "gcm_chat";

    @POST("/api/gcm/group/queryChatInfo")
    Call<Result<ChatInfo>> getChatInfo(@Body GroupIdParam groupIdParam);

    @POST("/api/ms/push/queryChatMsg")
    Call<Result<List<ChatMsg>>> listMsgs(@Body ListMsgParam listMsgParam);

    @POST("/api/gcm/group/sendChatNotify")
    Call<Result<Void>> sendChatNotify(@Body SendChatNotifyParam sendChatNotifyParam);

    /**
     * The server's reply to a sent chat message is carried as a String inside Result.
     */
    @POST("/api/ms/push/sendChat")
    Call<Result<String>> sendChat(@Body ChatMsg chatMsg);

    @POST("/api/ms/push/device/register")
    Call<Result<Void>> registerDevice(@Body RegisterDeviceParam registerDeviceParam);

}
