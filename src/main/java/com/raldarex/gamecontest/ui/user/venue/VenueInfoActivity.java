/*
 * Shows one venue from a list passed in the launching Intent and lets the user edit and resubmit
 * it. initViews fills the same venue data into two places: read-only TextViews inside textsc and
 * EditTexts inside editsc. The toolbar's right button switches to the edit view, and back switches
 * to the read-only view again. initData downloads the scene pictures into mItems on a worker
 * thread, then mHandler builds the grid adapter on the main thread. Saving runs img_get, which
 * uploads the pictures and, only on success, calls updateVenue to validate and post the form.
 * Tapping the logo picks one photo, uploads it through uploadLogo and replaces imagid.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.werb.pickphotoview.PickPhotoView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.adatper.CommonAdapter;
import com.raldarex.gamecontest.adatper.VenueImageAdatper;
import com.raldarex.gamecontest.adatper.viewholders.ViewHolder;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ImagBean;
import com.raldarex.gamecontest.models.ImageBase64;
import com.raldarex.gamecontest.models.JsonBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.VenueListBean;
import com.raldarex.gamecontest.models.reqparams.ImageBase64param;
import com.raldarex.gamecontest.models.reqparams.VenueParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.views.CircleImageView;
import com.raldarex.gamecontest.ui.views.ExpandGridView;
import com.raldarex.gamecontest.utils.PictureUtil;
import com.raldarex.gamecontest.utils.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 场馆信息
 */

public class VenueInfoActivity extends BaseActivity {

    private RecyclerView imagerecyclerview;
    /**
     * Index of the shown venue in mList; it falls back to 0 when the Intent has no "position"
     * extra.
     */
    private int mPosition;
    /**
     * Stays null until initAdatper runs on the main thread after initData's worker finishes, so
     * any notifyDataSetChanged call before that has no adapter to act on.
     */
    private CommonAdapter<Bitmap> adapter;
    /**
     * Read only by the pre-JELLY_BEAN width fallback in convert.
     */
    private int screenWidth;
    /**
     * Paths from the most recent multi-photo pick; each pick replaces the previous contents.
     */
    private ArrayList<String> prevSeleteImgs;
    /**
     * Grid contents: the scene-picture bitmaps followed by the add-picture tile. Code across the
     * class treats the last index as that tile, so every change must keep it at the end.
     */
    private ArrayList<Bitmap> mItems;
    /**
     * Decoded once in initData and appended again after each multi-pick, so the same Bitmap
     * instance is the tile every time.
     */
    private Bitmap addpic;
    private ExpandGridView gridView;

    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    private ScrollView editsc;


    private EditText team_history;
    private EditText venue_history;
    private EditText venue_sport;
    private EditText venue_money;
    private EditText venue_prosecution;

    private EditText venue_personname;
    private EditText venue_phone;
    /**
     * The whole list from the Intent; only the entry at mPosition is read or sent back.
     */
    private List<VenueListBean.DataBean> mList;
    private ImageView venue_image;
    private TextView team_history1;
    private TextView venue_history1;
    private TextView venue_sport1;
    private TextView venue_money1;
    private TextView venue_prosecution1;
    private TextView venue_personname1;
    private TextView venue_phone1;
    private CircleImageView avatar;
    private CircleImageView avatar1;
    /**
     * Marks which picker flow is running: "6" for the logo via avatar, "1" for scene pictures via
     * the grid. onActivityResult and uploadLogo branch on it, so it must be set before the picker
     * starts.
     */
    private String selector;

    private Thread thread;
    /**
     * No shown code reads or writes this flag after initialisation.
     */
    private boolean isLoaded = false;
    private ScrollView textsc;
    private TextView venue_name1;
    private Toolbar mToolbar;
    private EditText venue_name;
    /**
     * area, mProvince and mCity are copied from the venue in initViews and sent unchanged by
     * updateVenue, since no control here edits them.
     */
    private String area;

    private String mProvince;
    private String mCity;
    /**
     * Logo image id, sent as pavilion_logo. It starts as the venue's current logo id and is
     * replaced after a successful logo upload; a value of 0 blocks the save.
     */
    private int imagid;

    private EditText venue_area;
    /**
     * Snapshot of imgId as an array, taken after each successful batch upload.
     */
    private Object[] img_Array;
    /**
     * Scene-picture id/url pairs; updateVenue serialises them to JSON for scene_pic.
     */
    private List<VenueListBean.DataBean.ScenePicBean> ImageList;
    private int logoimagid;
    private TextView venue_area1;
    private TextView venue_text;
    private TextView venue_text1;
    private Button mSend;
    /**
     * True while the edit view is shown; onBackPressed uses it to decide between leaving edit mode
     * and finishing.
     */
    private Boolean isRight = false;
    /**
     * mLogo64 and mImag64 keep the last Base64 string built in uploadLogo for each selector
     * branch.
     */
    private String mLogo64;

    private String mImag64;

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    ArrayList<Integer> list = new ArrayList<>();
    private LinearLayout mGamelayout;

    /**
     * Ids returned by batch uploads, stored as strings. Each successful img_get appends to this
     * list rather than replacing it.
     */
    private ArrayList<String> imgId = new ArrayList<String>();
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * initData's Message keeps the default what of 0, so it takes case 0; the obj string is never
     * read.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    initAdatper();
                    break;
            }
        }
    };


    /**
     * Everything here reads mList.get(mPosition), so a missing or short "list" extra fails before
     * any view is shown.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_venueinfo);
        // Unchecked cast of the Serializable extra; the sender must put a List of
        // VenueListBean.DataBean under "list".
        mList = (List<VenueListBean.DataBean>) getIntent().getSerializableExtra("list");
        mPosition = getIntent().getIntExtra("position",0);
        imagerecyclerview = (RecyclerView)findViewById(R.id.imagerecyclerview);
        GridLayoutManager mgr = new GridLayoutManager(this, 5);
        imagerecyclerview.setLayoutManager(mgr);
        // This top grid (5 columns) shows the venue's current scene pictures from the model,
        // separate from the editable gridView filled by initAdatper.
        VenueImageAdatper venueImageAdatper = new VenueImageAdatper(this, mList.get(mPosition).getScene_pic());
        imagerecyclerview.setAdapter(venueImageAdatper);
        gridView = (ExpandGridView)findViewById(R.id.gridView);

        editsc = (ScrollView)findViewById(R.id.editsc);
        textsc = (ScrollView)findViewById(R.id.textsc);

        team_history = (EditText) findViewById(R.id.team_history);
        venue_history = (EditText) findViewById(R.id.venue_history);
        venue_sport = (EditText) findViewById(R.id.venue_sport);
        venue_money = (EditText) findViewById(R.id.venue_money);
        venue_prosecution = (EditText) findViewById(R.id.venue_prosecution);
        venue_name = (EditText) findViewById(R.id.venue_name);
        venue_personname = (EditText) findViewById(R.id.venue_personname);
        venue_phone = (EditText) findViewById(R.id.venue_phone);
        venue_image = (ImageView) findViewById(R.id.venue_image);
        team_history1 = (TextView) findViewById(R.id.team_history1);
        venue_history1 = (TextView) findViewById(R.id.venue_history1);
        venue_sport1 = (TextView) findViewById(R.id.venue_sport1);
        venue_money1 = (TextView) findViewById(R.id.venue_money1);
        venue_prosecution1 = (TextView) findViewById(R.id.venue_prosecution1);
        venue_name1 = (TextView) findViewById(R.id.venue_name1);
        venue_personname1 = (TextView) findViewById(R.id.venue_personname1);
        venue_phone1 = (TextView) findViewById(R.id.venue_phone1);
        venue_image = (ImageView) findViewById(R.id.venue_image);
        venue_area = (EditText) findViewById(R.id.venue_area);
        venue_area1 = (TextView) findViewById(R.id.venue_area1);
        venue_text = (TextView) findViewById(R.id.city);
        venue_text1 = (TextView) findViewById(R.id.city1);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSend = (Button) findViewById(R.id.submit);
        avatar = (CircleImageView) findViewById(R.id.avatar);
        avatar1 = (CircleImageView) findViewById(R.id.avatar1);
        // Taken from the existing logo, so a save without picking a new logo resends the current
        // logo id.
        imagid = mList.get(mPosition).getPavilion_logo().getId();
        ImageList = new ArrayList<>();
        mToolbar.setTitle(mList.get(mPosition).getName());
        venue_name.setText(mList.get(mPosition).getName());
        // The parts are joined with no separator, e.g. province "A", city "B", area "C" display as
        // "ABC".
        venue_text.setText(mList.get(mPosition).getProvince() + mList.get(mPosition).getCity() + mList.get(mPosition).getArea());
        mProvince = mList.get(mPosition).getProvince();
        mCity = mList.get(mPosition).getCity();
        area = mList.get(mPosition).getArea();
        venue_area.setText(mList.get(mPosition).getAddress());
        venue_personname.setText(mList.get(mPosition).getResponsible_name());
        venue_phone.setText(mList.get(mPosition).getContact_phone());
        team_history.setText(mList.get(mPosition).getHardware());
        venue_history.setText(mList.get(mPosition).getMark_action());
        venue_sport.setText(mList.get(mPosition).getRegular_match());
        venue_money.setText(mList.get(mPosition).getCharge_stand());
        venue_prosecution.setText(mList.get(mPosition).getReadme());

        venue_name1.setText(mList.get(mPosition).getName());
        venue_text1.setText(mList.get(mPosition).getProvince() + mList.get(mPosition).getCity() + mList.get(mPosition).getArea());
        venue_area1.setText(mList.get(mPosition).getAddress());
        venue_personname1.setText(mList.get(mPosition).getResponsible_name());
        venue_phone1.setText(mList.get(mPosition).getContact_phone());
        // The read-only copies get a Chinese label prefix, while the EditTexts above hold the bare
        // values for editing.
        team_history1.setText("  场馆硬件设备：" + mList.get(mPosition).getHardware());
        venue_history1.setText("  场馆营销活动：" + mList.get(mPosition).getMark_action());
        venue_sport1.setText("  场馆定期比赛：" + mList.get(mPosition).getRegular_match());
        venue_money1.setText("  场馆收费标准：" + mList.get(mPosition).getCharge_stand());
        venue_prosecution1.setText("  场馆自诉：" + mList.get(mPosition).getReadme());
        imagid = mList.get(mPosition).getPavilion_logo().getId();
        // The same logo URL is loaded into both avatars; only avatar, on the edit side, has a
        // click listener.
        Glide.with(this)
                .load(mList.get(mPosition).getPavilion_logo().getUrl())
                .into(avatar);
        Glide.with(this)
                .load(mList.get(mPosition).getPavilion_logo().getUrl())
                .into(avatar1);


        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before selectPhoto so onActivityResult routes the single result into
                // the logo upload path.
                selector = "6";
                selectPhoto();
            }
        });

        // Saving is a two-step chain: img_get uploads pictures and only its success path calls
        // updateVenue.
        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //场馆注册

                img_get();

            }
        });

        venueImageAdatper.setOnItemClickListener(new VenueImageAdatper.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Intent intent = new Intent(VenueInfoActivity.this, VenueImageActivity.class);
                intent.putExtra("position", position);
                // The whole scene_pic list is passed as a Serializable extra along with the tapped
                // index, so VenueImageActivity can page through all pictures.
                intent.putExtra("list", (Serializable)mList.get(mPosition).getScene_pic());
                startActivity(intent);
            }
        });




//修改标题

        mToolbar.setRightButton(mToolbar.getRightButton());
        // Starts in read-only mode with the button labelled "修改"; rightClick clears the label and
        // onBackPressed restores it.
        mToolbar.setRightButtonText("修改");
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Switching views only toggles visibility; both ScrollViews already hold the
                // values set above.
                isRight = true;
                mToolbar.setRightButton(mToolbar.getRightButton());
                mToolbar.setRightButtonText("");

                textsc.setVisibility(View.GONE);
                editsc.setVisibility(View.VISIBLE);
            }
        });

        // Runs last, after every view field is bound, because the handler it triggers uses
        // gridView.
        initData();
    }

    /**
     * Resets both lists, then fetches each scene picture's bitmap by URL on a new Thread so the
     * main thread is not blocked.
     */
    private void initData() {
        prevSeleteImgs = new ArrayList<>();
        mItems = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both branches end by appending the add tile, e.g. 3 pictures give mItems of size
                // 4 with the tile at index 3, and none gives size 1.
                if(mList.get(mPosition).getScene_pic().size() != 0){
                    for (int i = 0; i < mList.get(mPosition).getScene_pic().size(); i++) {
                        mItems.add(PictureUtil.getbitmap(mList.get(mPosition).getScene_pic().get(i).getUrl()));
                    }
                    addpic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                    mItems.add(addpic);
                }else{
                    addpic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                    mItems.add(addpic);
                }



                // The adapter is built in the handler rather than here because widget work must
                // happen on the main thread.
                Message msg = new Message();
                msg.obj = "数据";
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Wraps mItems directly (no copy), so later changes to mItems show after notifyDataSetChanged.
     */
    private void initAdatper() {
        adapter = new CommonAdapter<Bitmap>(this, mItems, R.layout.class_notice_publish_gridview_item) {

            final int ADDPIC = 0;
            final int IMAGES = 1;

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Only the last position is the add tile; every other position is a removable
                // picture.
                return position == mItems.size() - 1 ? ADDPIC : IMAGES;
            }

            @Override
            public void convert(final ViewHolder helper, Bitmap item) {
                int itemWidth;
                /**
                 * 计算每个Item 宽度
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // On API 16+ the GridView's measured column width is used; older versions
                    // estimate it, e.g. screenWidth 1080 gives (1080 - 50) / 4 = 257.
                    itemWidth = gridView.getColumnWidth();
                } else {
                    /**
                     * 宽度 等于 屏幕宽度减去GridView 左右两边边距距离
                     */
                    itemWidth = (screenWidth - 50) / 4;
                }

                View converView = helper.getConvertView();
                // Width and height are equal, so every tile is square.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
                converView.setLayoutParams(layoutParams);

                helper.setImageBitmap(R.id.img, item);

                ImageView dismiss = (ImageView) helper.getView(R.id.dismiss_iv);

                // The add tile hides its remove icon and gets no listener, which keeps it from
                // being deleted.
                if (getItemViewType(helper.getPosition()) == ADDPIC) {
                    dismiss.setVisibility(View.INVISIBLE);
                } else {
                    dismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the holder's position at click time and refreshes the
                            // grid. Only the local bitmap is dropped; the server hears of it on
                            // the next save.
                            mItems.remove(helper.getPosition());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add tile opens the picker; taps on pictures do nothing.
                if (position == mItems.size() - 1) {
                    selector = "1";
                    // Without both permissions the tap silently does nothing; no request is made
                    // here.
                    if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        new PickPhotoView.Builder(VenueInfoActivity.this)
                                .setPickPhotoSize(5 - mItems.size() + 1)
                                .setShowCamera(true)
                                .setSpanCount(5)
                                .setLightStatusBar(true)
                                .setStatusBarColor("#ffffff")
                                .setToolbarColor("#ffffff")
                                .setToolbarIconColor("#000000")
                                .setSelectIconColor("#00C07F")
                                .start();
                    }
                }
            }
        });

    }

    /**
     * Encodes every bitmap except the trailing add tile and uploads them in one request. With only
     * the tile present the list is empty and the request is still sent.
     */
    private void img_get() {


        ImageBase64 imageBase64param = new ImageBase64();
        List<String> imaebase64 = new ArrayList<>();
        if (mItems.size() - 1 > 0) {
            for (int i = 0; i < mItems.size() - 1; i++) {
                imaebase64.add(PictureUtil.bitmapToString(mItems.get(i)));
            }
        }

        imageBase64param.setImagelist(imaebase64);
        showLoading("上传图片中");
        // Each request carries the stored token in a Bearer Authorization value built the same
        // way.
        String token = "Bearer " + UserManager.getInstance().getToken();
        // This endpoint takes a list of images, whereas uploadLogo uses the single-image
        // uploadimag.
        Call<ImagBean> call = ApiManager.getInstance().prepare(BarService.class).uploadimage(imageBase64param, token);
        call.enqueue(new Callback<ImagBean>() {
            @Override
            public void onResponse(Call<ImagBean> call, Response<ImagBean> response) {
                dismissLoading();
                // On success the returned ids and URLs replace ImageList (a save retried after a
                // rejected one sends each picture once), and only then is the venue update sent.
                if (response.body().getCode() == 200) {
                    ImageList.clear();
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        imgId.add(String.valueOf(response.body().getData().get(i).getId()));
                        VenueListBean.DataBean.ScenePicBean scenePicBean = new VenueListBean.DataBean.ScenePicBean();
                        scenePicBean.setId(response.body().getData().get(i).getId());
                        scenePicBean.setUrl(response.body().getData().get(i).getUrl());
                        ImageList.add(scenePicBean);
                    }
                    // Taken after the loop so the array includes the ids just appended.
                    img_Array = imgId.toArray();


                    updateVenue();
                } else {
                    // On a non-200 code updateVenue is not reached, so no venue fields are sent.
                    showToast("logo上传失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ImagBean> call, Throwable t) {
                dismissLoading();
                showToast("logo上传失败,");
            }
        });

    }


    /**
     * Checks run in order and the first failure shows its toast and stops, e.g. an empty name is
     * reported even when the phone is also empty.
     */
    private void updateVenue() {
        if (TextUtils.isEmpty(venue_name.getText().toString())) {
            showToast("场馆名称必填项，请填写");
        } else if (imagid == 0) {
            showToast("场馆logo必须上传");
        } else if (TextUtils.isEmpty(venue_personname.getText().toString())) {
            showToast("负责人姓名，请填写");
        } else if (TextUtils.isEmpty(venue_phone.getText().toString())) {
            showToast("场馆电话必填项，请填写");
        } else if (TextUtils.isEmpty(venue_area.getText().toString())) {
            showToast("场馆详细地址是必填项，请填写");
        } else {


            Gson gson=new Gson();
            // scene_pic goes to the server as a JSON string of the id/url list rather than as
            // nested objects.
            String json=gson.toJson(ImageList);

            showLoading("提交审核中");
            VenueParam venueParam = new VenueParam();
            venueParam.name = venue_name.getText().toString();
            venueParam.province = mProvince;
            venueParam.city = mCity;
            venueParam.area = area;
            venueParam.address = venue_area.getText().toString();
            venueParam.responsible_name = venue_personname.getText().toString();
            venueParam.contact_phone = venue_phone.getText().toString();
            // The business licence is not editable here; the venue's existing licence id is sent
            // back.
            venueParam.business_license = mList.get(mPosition).getBusiness_license().getId();
            venueParam.pavilion_logo = imagid;
            venueParam.hardware = team_history.getText().toString();
            venueParam.mark_action = venue_history.getText().toString();
            venueParam.regular_match = venue_sport.getText().toString();
            venueParam.charge_stand = venue_money.getText().toString();
            venueParam.readme = venue_prosecution.getText().toString();
            venueParam.scene_pic = json;
            // pavilion_id picks which venue the server updates.
            venueParam.pavilion_id = mList.get(mPosition).getId();


            String token = "Bearer " + UserManager.getInstance().getToken();
            Call<UserToken> call = ApiManager.getInstance().prepare(BarService.class).VenueUpdate(venueParam, token);
            call.enqueue(new Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    dismissLoading();
                    if (response.body().getCode() == 200) {
                        showToast("场馆信息更新成功");
                        // The activity closes only on code 200; on other codes the form stays open
                        // for another try.
                        finish();
                    } else {
                        showToast("场馆信息更新失败," + response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UserToken> call, Throwable t) {
                    // A network failure only hides the loading indicator; no message is shown.
                    dismissLoading();
                }
            });


        }
    }


    /**
     * 选择图片
     */
    private void selectPhoto() {
        // Limits the pick to a single photo for the logo; without both permissions nothing
        // happens.
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new PickPhotoView.Builder(this)
                    .setPickPhotoSize(1)
                    .setShowCamera(true)
                    .setSpanCount(4)
                    .setLightStatusBar(true)
                    .setStatusBarColor("#ffffff")
                    .setToolbarColor("#ffffff")
                    .setToolbarIconColor("#000000")
                    .setSelectIconColor("#00C07F")
                    .start();
        }
    }


    /**
     * Handles results from both picker flows, which share the same request code, so selector
     * decides where the selected paths go.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves everything as it was.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // A non-cancelled result without an Intent has no path list to read.
        if (data == null) {
            return;
        }


        // Only this request code is handled; its "intent_img_list_select" extra is expected to
        // hold the selected file paths.
        if (requestCode == 21793) {
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            if (selectPaths.size() > 0) {
                // Scene pick: the trailing tile is removed, the new bitmaps are appended, then the
                // tile goes back on the end. E.g. [p1, p2, add] plus two picks becomes [p1, p2,
                // n1, n2, add]; nothing is uploaded until save.
                if(selector.equals("1")){
                    prevSeleteImgs.clear();
                    prevSeleteImgs.addAll(selectPaths);
                    if (mItems.size() > 0) {
                        mItems.remove(mItems.size() - 1);
                    }
                    for (int i = 0; i < selectPaths.size(); i++) {

                        mItems.add(PictureUtil.getSmallBitmap(selectPaths.get(i)));
                    }
                    mItems.add(addpic);

                    adapter.notifyDataSetChanged();
                }else{
                    // Logo pick: only the first path is used, matching the single-photo limit set
                    // in selectPhoto.
                    String path = selectPaths.get(0);
                    // The target hooks Glide's delivery to avatar. A BitmapDrawable is copied to a
                    // Bitmap and uploaded before super.setResource shows it.
                    Target target = new DrawableImageViewTarget(avatar) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            if (resource != null && resource instanceof BitmapDrawable) {
                                Bitmap bitmap = drawableToBitmap(resource);
                                uploadLogo(bitmap);
                            }
                            super.setResource(resource);
                        }
                    };
                    // Only the logo selector loads the path, so this branch triggers uploadLogo
                    // only for "6".
                    if (selector.equals("6")) {
                        Glide.with(this)
                                .load(path)
                                .thumbnail(0.1f)
                                .into(target);
                    }



                }
            }
        }
    }
    /**
     * Renders any Drawable to a new Bitmap at its intrinsic size. Non-opaque drawables get
     * ARGB_8888 to keep alpha; opaque ones use the smaller RGB_565.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);  // 取 drawable 的颜色格式
        Canvas canvas = new Canvas(bitmap);     // 建立对应 bitmap
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }
    /**
     * JPEG quality 40 keeps the payload small at some cost in detail. Base64.DEFAULT wraps lines,
     * so the server must accept newlines in the string.
     */
    private String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);    //获取base64数据，直接上传给后端。
    }
    /**
     * Uploads one image and records the returned id according to selector; with "6" it only sets
     * imagid, which the next updateVenue sends.
     */
    private void uploadLogo(Bitmap bitmap) {


        ImageBase64param imageBase64param = new ImageBase64param();
        // The branch only decides which field keeps the encoded string; both values are sent the
        // same way.
        if(selector.equals("1")){
            mLogo64 = Bitmap2StrByBase64(bitmap);
            imageBase64param.images = mLogo64;
        }else{
            mImag64 = Bitmap2StrByBase64(bitmap);
            imageBase64param.images = mImag64;
        }

        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<ImagBean> call = ApiManager.getInstance().prepare(BarService.class).uploadimag(imageBase64param, token);
        call.enqueue(new Callback<ImagBean>() {
            @Override
            public void onResponse(Call<ImagBean> call, Response<ImagBean> response) {
                if (response.body().getCode() == 200) {
                    // A logo upload replaces imagid, which updateVenue sends as pavilion_logo;
                    // the server's first returned entry is used.
                    if(selector.equals("6")){
                        imagid = response.body().getData().get(0).getId();
                    }
                    // For selectors "1" to "5" the first returned entry is appended to ImageList
                    // as a scene picture.
                    if(selector.equals("1")){
                        VenueListBean.DataBean.ScenePicBean scenePicBean = new VenueListBean.DataBean.ScenePicBean();
                        scenePicBean.setId(response.body().getData().get(0).getId());
                        scenePicBean.setUrl(response.body().getData().get(0).getUrl());
                        ImageList.add(scenePicBean);
                    }

                    if(selector.equals("2")){
                        VenueListBean.DataBean.ScenePicBean scenePicBean = new VenueListBean.DataBean.ScenePicBean();
                        scenePicBean.setId(response.body().getData().get(0).getId());
                        scenePicBean.setUrl(response.body().getData().get(0).getUrl());
                        ImageList.add(scenePicBean);
                    }
                    if(selector.equals("3")){
                        VenueListBean.DataBean.ScenePicBean scenePicBean = new VenueListBean.DataBean.ScenePicBean();
                        scenePicBean.setId(response.body().getData().get(0).getId());
                        scenePicBean.setUrl(response.body().getData().get(0).getUrl());
                        ImageList.add(scenePicBean);
                    }
                    if(selector.equals("4")){
                        VenueListBean.DataBean.ScenePicBean scenePicBean = new VenueListBean.DataBean.ScenePicBean();
                        scenePicBean.setId(response.body().getData().get(0).getId());
                        scenePicBean.setUrl(response.body().getData().get(0).getUrl());
                        ImageList.add(scenePicBean);
                    }
                    if(selector.equals("5")){
                        VenueListBean.DataBean.ScenePicBean scenePicBean = new VenueListBean.DataBean.ScenePicBean();
                        scenePicBean.setId(response.body().getData().get(0).getId());
                        scenePicBean.setUrl(response.body().getData().get(0).getUrl());
                        ImageList.add(scenePicBean);
                    }
                } else {
                    // Any non-200 code reports the server's message; imagid and ImageList keep
                    // their previous values.
                    showToast("logo上传失败," + response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ImagBean> call, Throwable t) {
                showToast("logo上传失败,");
            }
        });

    }

    /**
     * In edit mode, back returns to the read-only view instead of closing. Typed EditText contents
     * stay, while the TextViews still show the values set in initViews.
     */
    @Override
    public void onBackPressed() {

        if (isRight) {
            mToolbar.setRightButton(mToolbar.getRightButton());
            mToolbar.setRightButtonText("修改");


            editsc.setVisibility(View.GONE);
            textsc.setVisibility(View.VISIBLE);

            isRight = false;
        } else {
            finish();
        }

    }


}
