// Stand-in for the ijkplayer example's VideoActivity: no player; it shows the video's title and URL
// as text. The real player is not served here.
package tv.danmaku.ijk.media.example.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoActivity extends Activity {
    private static final String EXTRA_PATH = "videoPath";
    private static final String EXTRA_TITLE = "videoTitle";

    public static Intent newIntent(Context context, String videoPath, String videoTitle) {
        return new Intent(context, VideoActivity.class)
                .putExtra(EXTRA_PATH, videoPath)
                .putExtra(EXTRA_TITLE, videoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView url = new TextView(this);
        url.setId(android.R.id.text1);
        url.setText(getIntent().getStringExtra(EXTRA_PATH));
        root.addView(title);
        root.addView(url);
        setContentView(root);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }
}
