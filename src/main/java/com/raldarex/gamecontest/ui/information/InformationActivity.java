/*
 * Shows one information item. The publisher's name, time and avatar sit at the top, and the body
 * is a web page loaded from a URL. Every value comes from string extras on the launching intent.
 * initViews sets the layout, finds the views and fills them in a single pass.
 */
package com.raldarex.gamecontest.ui.information;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.AvatarView;
import com.raldarex.gamecontest.utils.Toolbar;

public class InformationActivity extends BaseActivity {
    private Toolbar mToolbar;
    private WebView mWebView;
    private TextView mTime;
    private TextView mName;
    private AvatarView mAvatar;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_information);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mWebView = (WebView) findViewById(R.id.webView);
        mTime = (TextView) findViewById(R.id.publisher_time);
        mName = (TextView) findViewById(R.id.publisher);
        mAvatar = (AvatarView) findViewById(R.id.avatars);

        // The left toolbar button closes the screen, and the right one does nothing here.
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String time = intent.getStringExtra("time");
        String name = intent.getStringExtra("name");
        String avatar = intent.getStringExtra("avatar");
        String url = intent.getStringExtra("url");
        mTime.setText(time);
        mName.setText(name);
        // Glide fetches the avatar asynchronously and ties the request to this activity's
        // lifecycle.
        Glide.with(this).load(avatar).into(mAvatar);
        // The item's body comes entirely from the "url" extra, loaded into the web view.
        mWebView.loadUrl(url);

    }
}
