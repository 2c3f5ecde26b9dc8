/*
 * Shows one venue's details without any request. The text fields, logo and toolbar title come
 * straight from string extras in the launching intent. The picture grid comes from a nested list
 * that is passed in as well, so everything shown must be supplied by the caller.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.VenueStartImageAdatper;
import com.raldarex.gamecontest.models.StartBean;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.AvatarView;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.List;

/**
 * 场馆详情
 */

public class VenueindetailActivity extends BaseActivity {
    private List<StartBean.DataBean> mList;
    private List<StartBean.DataBean.ChilderBean.ScenePicBean> list;
    private ImageView image1, image11, image2, image21, image3, image31, image4, image41, image5, image51;
    private TextView team_history1, venue_history1, venue_sport1, venue_money1, venue_prosecution1, venue_name1, venue_text1, venue_area1, venue_personname1, venue_phone1;
    /**
     * section picks the group in mList and mPosition the venue inside that group's childer list;
     * both default to 0.
     */
    private int mPosition, section;
    private Toolbar mToolbar;
    private AvatarView avatar1;
    private RecyclerView imagerecyclerview;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_venueindetail);
        mToolbar = findViewById(R.id.toolbar);
        team_history1 = findViewById(R.id.team_history1);
        venue_history1 = findViewById(R.id.venue_history1);
        venue_sport1 = findViewById(R.id.venue_sport1);
        venue_money1 = findViewById(R.id.venue_money1);
        venue_prosecution1 = findViewById(R.id.venue_prosecution1);
        venue_name1 = findViewById(R.id.venue_name1);
        venue_personname1 = findViewById(R.id.venue_personname1);
        venue_phone1 = findViewById(R.id.venue_phone1);
        image11 = findViewById(R.id.image11);
        venue_text1 = findViewById(R.id.city1);
        venue_area1 = findViewById(R.id.venue_area1);
        avatar1 = findViewById(R.id.avatar1);

        mList = (List<StartBean.DataBean>) getIntent().getSerializableExtra("list");
        mPosition = getIntent().getIntExtra("position", 0);
        section = getIntent().getIntExtra("section", 0);

        imagerecyclerview = findViewById(R.id.imagerecyclerview);
        // Five pictures per row.
        GridLayoutManager mgr = new GridLayoutManager(this, 5);
        imagerecyclerview.setLayoutManager(mgr);
        // Picks the pictures by two indices: with section 1 and position 2, the grid shows the
        // scene pictures of the third child of the second group. Both indices must be in range or
        // this line throws.
        VenueStartImageAdatper venueImageAdatper = new VenueStartImageAdatper(this, mList.get(section).getChilder().get(mPosition).getScene_pic());
        imagerecyclerview.setAdapter(venueImageAdatper);


        venue_name1.setText(getIntent().getStringExtra("name"));
        // Province, city and area are joined with no separator, so A, B and C show as ABC; an
        // absent extra is concatenated as the text null.
        venue_text1.setText(getIntent().getStringExtra("province") + getIntent().getStringExtra("city") + getIntent().getStringExtra("area"));
        venue_area1.setText(getIntent().getStringExtra("address"));
        venue_personname1.setText(getIntent().getStringExtra("responsible_name"));
        venue_phone1.setText(getIntent().getStringExtra("contact_phone"));
        // Each of these five fields puts a fixed label in front of its extra's text.
        team_history1.setText("场馆硬件设备：" + getIntent().getStringExtra("hardware"));
        venue_history1.setText("场馆营销活动：" + getIntent().getStringExtra("mark_action"));
        venue_sport1.setText("场馆定期比赛：" + getIntent().getStringExtra("regular_match"));
        venue_money1.setText("场馆收费标准：" + getIntent().getStringExtra("charge_stand"));
        venue_prosecution1.setText("场馆自诉：" + getIntent().getStringExtra("readme"));
        // Glide loads the image addressed by the logo extra into the avatar view.
        Glide.with(this).load(getIntent().getStringExtra("logo")).into(avatar1);


        // The title repeats the venue name already set on venue_name1.
        mToolbar.setTitle(getIntent().getStringExtra("name"));
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }
}
