/*
 * Checks through the package manager that the manifest routes JPush's message broadcast, in this
 * app's category, to MessageReceiver alone.
 */
package com.raldarex.gamecontest.push;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The JPush receiver as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Test
    public void jpushMessagesForThisAppReachTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName());
        // Setting the package limits the query to this app's receivers, and exactly one must
        // match.
        List<ResolveInfo> resolved = app.getPackageManager().queryBroadcastReceivers(new Intent(push).setPackage(app.getPackageName()), 0);
        assertEquals(1, resolved.size());
        assertEquals(MessageReceiver.class.getName(), resolved.get(0).activityInfo.name);

        // A message for another app's category is not this receiver's.
        Intent other = new Intent(push.getAction()).addCategory("com.example.other").setPackage(app.getPackageName());
        // With another category the filter does not match, so no receiver is found.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(other, 0).isEmpty());
    }
}
