/*
 * Hosts a MobileGameFragment as the whole screen without a layout of its own; launch starts it
 * from any Activity.
 */
package com.raldarex.gamecontest.ui.live;

import android.app.Activity;
import android.content.Intent;

import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.fragments.home.MobileGameFragment;

public class LiveActivity extends BaseActivity {

    @Override
    protected void initViews() {
        // Adding into android.R.id.content puts the fragment in the window's root content view, so
        // no setContentView call is needed.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MobileGameFragment()).commit();
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, LiveActivity.class);
        context.startActivity(intent);
    }
}
