/*
 * Shows one image on its own screen under a fixed title. launch puts the image location under the
 * "path" extra, and initViews reads it back and hands it to Glide, which loads it into the image
 * view. The back button only finishes the screen.
 */
package com.raldarex.gamecontest.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;

public class BigImageActivity extends BaseActivity {

    private String path;
    private ImageView mImageView;
    private TextView mTitleView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_big_image);
        path = this.getIntent().getStringExtra("path");

        mImageView = (ImageView) this.findViewById(R.id.image_view);

        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleView = (TextView) this.findViewById(R.id.titletext);
        mTitleView.setText("查看大图");

        // A missing extra leaves path null, and that null is passed to Glide unchanged.
        Glide.with(this).load(path).into(mImageView);
    }

    public static void launch(Activity activity, String path) {
        final Intent intent = new Intent(activity, BigImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }
}
