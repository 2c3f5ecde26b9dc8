// Stand-in for JPush's JPushMessageReceiver: a base BroadcastReceiver that ignores what it gets
// (no push service runs here; the app's subclass overrides nothing). The real SDK is not served here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
