/*
 * Subclasses the JPush message receiver and overrides nothing, so only inherited behaviour runs.
 */
package com.raldarex.gamecontest.push;

import cn.jpush.android.service.JPushMessageReceiver;

public class MessageReceiver extends JPushMessageReceiver {
}
