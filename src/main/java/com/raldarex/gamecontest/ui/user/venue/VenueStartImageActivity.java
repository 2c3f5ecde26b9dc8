/*
 * Same swipe-through picture viewer as for the venue list, but over the scene pictures of a
 * StartBean child entry. The list and start index come from the intent extras list and position.
 * Each fling moves the index one step within the list and reloads the picture with Glide, while a
 * one-based counter follows it.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.StartBean;
import com.raldarex.gamecontest.ui.BaseActivity;

import java.util.List;

public class VenueStartImageActivity extends BaseActivity {
    private List<StartBean.DataBean.ChilderBean.ScenePicBean> mList;
    private ImageView iv;
    private TextView position;
    private int mPosition;
    private GestureDetector gestureDetector;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_venueimage);

        // Unchecked cast: the caller must pass a Serializable list of these picture beans, and
        // position must be a valid index into it.
        mList = (List<StartBean.DataBean.ChilderBean.ScenePicBean>) getIntent().getSerializableExtra("list");
        mPosition = getIntent().getIntExtra("position", 0);

        iv = findViewById(R.id.imageView);
        position = findViewById(R.id.position);
        gestureDetector = new GestureDetector(onGestureListener);

        Glide.with(this)
                .load(mList.get(mPosition).getUrl())
                .into(iv);
        position.setText((mPosition + 1) + "/" + mList.size());
    }

    // Swipe right shows the previous picture, swipe left the next one
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A positive distance means the finger moved right, which steps back; for example
            // going from index 2 to 1 in a list of 4 changes the counter from 3/4 to 2/4.
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            if (distanceX > 0) {
                if (mPosition == 0) {
                    showToast("已经到了第一张了");
                } else {
                    mPosition -= 1;
                    position.setText((mPosition + 1) + "/" + mList.size());
                }
            } else if (distanceX < 0) {
                // At the end of the list, or at 0 in the branch above, the index is left unchanged
                // and only a toast appears.
                if (mPosition == mList.size() - 1) {
                    showToast("已经到了最后一张了");
                } else {
                    mPosition += 1;
                    position.setText((mPosition + 1) + "/" + mList.size());
                }
            }
            // Runs on every fling, so at either end it reloads the picture already shown.
            Glide.with(VenueStartImageActivity.this).load(mList.get(mPosition).getUrl()).into(iv);
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwarding is what makes onFling fire; the detector's result tells whether the event was
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
