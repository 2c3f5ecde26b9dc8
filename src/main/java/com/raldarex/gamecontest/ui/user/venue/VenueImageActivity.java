/*
 * Picture viewer that shows one venue picture at a time from a list and a start index passed in
 * the intent, with a one-based counter such as 3/7. Touch events go to a GestureDetector, whose
 * fling handler moves the index one step and reloads the picture with Glide.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.VenueListBean;
import com.raldarex.gamecontest.ui.BaseActivity;

import java.util.List;

public class VenueImageActivity extends BaseActivity {
    private List<VenueListBean.DataBean.ScenePicBean> mList;
    private ImageView iv;
    private TextView position;
    /**
     * Index of the picture on screen; the fling handler keeps it between 0 and mList.size() - 1.
     */
    private int mPosition;
    private GestureDetector gestureDetector;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_venueimage);

        mList = (List<VenueListBean.DataBean.ScenePicBean>) getIntent().getSerializableExtra("list");
        mPosition = getIntent().getIntExtra("position", 0);

        iv = findViewById(R.id.imageView);
        position = findViewById(R.id.position);
        gestureDetector = new GestureDetector(onGestureListener);

        Glide.with(this)
                .load(mList.get(mPosition).getUrl())
                .into(iv);
        // The counter is one-based: index 0 in a list of 5 shows 1/5.
        position.setText((mPosition + 1) + "/" + mList.size());
    }

    // Swipe right shows the previous picture, swipe left the next one
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the horizontal distance picks the direction; a fling with no horizontal
            // movement leaves the index as it is.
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
                // At the last index, for example 4 of 5, the index stays and a toast is shown
                // instead.
                if (mPosition == mList.size() - 1) {
                    showToast("已经到了最后一张了");
                } else {
                    mPosition += 1;
                    position.setText((mPosition + 1) + "/" + mList.size());
                }
            }
            // Runs on every fling, even at either end, where it reloads the same picture.
            Glide.with(VenueImageActivity.this).load(mList.get(mPosition).getUrl()).into(iv);
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without this forwarding, onFling would never be called; the detector's result tells
        // whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
