// Stand-in for PickPhotoView's picker screen (com.werb): no photo grid; it answers with file paths
// given in its launching intent ("intent_img_list_select"), typed into its field (one a line), or
// passed to pick(). The real library is not served here.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickPhotoActivity extends Activity {
    static final int REQUEST_CODE = 21793;
    static final String EXTRA_SELECTED = "intent_img_list_select";
    static final String EXTRA_SIZE = "pick_photo_size";
    static final String EXTRA_TOOLBAR_COLOR = "toolbar_color";
    static final String EXTRA_TOOLBAR_ICON_COLOR = "toolbar_icon_color";

    private EditText field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        ArrayList<String> given = in.getStringArrayListExtra(EXTRA_SELECTED);
        if (given != null) {
            pick(given);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        title.setBackgroundColor(color(in.getStringExtra(EXTRA_TOOLBAR_COLOR), Color.WHITE));
        title.setTextColor(color(in.getStringExtra(EXTRA_TOOLBAR_ICON_COLOR), Color.BLACK));
        root.addView(title);
        field = new EditText(this);
        field.setId(android.R.id.edit);
        field.setHint("图片文件路径，每行一个");
        root.addView(field);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> paths = new ArrayList<>();
                for (String s : field.getText().toString().split("[\\r\\n]+")) {
                    if (!s.trim().isEmpty()) paths.add(s.trim());
                }
                if (paths.isEmpty()) field.setError("请输入图片路径");
                else pick(paths);
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private static int color(String s, int fallback) {
        try {
            return s == null ? fallback : Color.parseColor(s);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** Answers the caller with these paths (at most the builder's size) and closes. */
    public void pick(List<String> paths) {
        int max = getIntent().getIntExtra(EXTRA_SIZE, Integer.MAX_VALUE);
        // The cut happens only after picking: three paths with size 2 give the first two; a size
        // of 0 or below is raised to 1, and with no size extra every path is kept.
        ArrayList<String> chosen = new ArrayList<>(paths.subList(0, Math.min(Math.max(max, 1), paths.size())));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED, (Serializable) chosen));
        finish();
    }
}
