package com.raldarex.gamecontest.ui.live;

import android.app.Activity;
import android.content.Intent;

import com.raldarex.gamecontest.ui.BaseActivity;

public class LiveActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, LiveActivity.class);
        context.startActivity(intent);
    }
}
