/*
 * Registers a venue and submits it for review. Each picture area (logo, licence, scene) sets
 * mSelecting and then opens the same photo picker. onActivityResult uses mSelecting to choose a
 * target view and starts one upload per picked path. Each upload callback stores the returned id
 * in logoid or licenseid, or appends it to ImageList. registerVenue reads those values at submit
 * time. Until an upload has completed it has no effect, so a logo still uploading counts as no
 * logo.
 */
package com.raldarex.gamecontest.ui.user.venue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.werb.pickphotoview.PickPhotoView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.ImagBean;
import com.raldarex.gamecontest.models.UserToken;
import com.raldarex.gamecontest.models.VenueListBean;
import com.raldarex.gamecontest.models.reqparams.ImageBase64param;
import com.raldarex.gamecontest.models.reqparams.VenueParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.PictureUtil;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册场馆: the form of a VenueParam sent with BarService.VenueRegister (the venue then waits for
 * review). The logo, the business licence and up to five scene pictures are uploaded when picked
 * (uploadimag) and sent by their ids; scene_pic goes as a JSON list of id/url, as VenueInfoActivity
 * sends it.
 */
public class RegisVenueActivity extends BaseActivity {
    /**
     * The scene picture limit. Both the picker size and the add button's visibility follow it.
     */
    private static final int MAX_SCENE_PICS = 5;
    /**
     * The SELECT_* values are not request codes. They are kept in mSelecting to remember which
     * area opened the picker.
     */
    private static final int SELECT_LOGO = 1;
    private static final int SELECT_LICENSE = 2;
    private static final int SELECT_SCENE = 3;

    private Toolbar mToolbar;
    private ImageView avatar;             //场馆logo
    private ImageView business_license;   //营业执照
    private LinearLayout scene_pics;      //场馆图片
    private ImageView add_pic;
    private EditText venue_name;
    private EditText province;
    private EditText city;
    private EditText area;
    private EditText venue_area;          //详细地址
    private EditText venue_personname;
    private EditText venue_phone;
    private EditText team_history;        //硬件设备
    private EditText venue_history;       //营销活动
    private EditText venue_sport;         //定期比赛
    private EditText venue_money;         //收费标准
    private EditText venue_prosecution;   //场馆自诉
    private Button mSend;

    /**
     * Set just before the picker opens and read when its result arrives, so only one pick can be
     * in progress at a time.
     */
    private int mSelecting;
    /**
     * 0 until a logo upload succeeds, and registerVenue refuses to submit while it is 0.
     */
    private int logoid;
    /**
     * Not required. If no licence upload succeeded, 0 is sent.
     */
    private int licenseid;
    /**
     * Counts scene thumbnails added, not uploads that succeeded. A failed upload still takes up
     * one of the five places.
     */
    private int mPickedScenePics;
    /**
     * Holds only successful scene uploads, in the order their callbacks arrive. That order can
     * differ from the thumbnail order.
     */
    private List<VenueListBean.DataBean.ScenePicBean> ImageList = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_regisvenue);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        avatar = (ImageView) findViewById(R.id.avatar);
        business_license = (ImageView) findViewById(R.id.business_license);
        scene_pics = (LinearLayout) findViewById(R.id.scene_pics);
        add_pic = (ImageView) findViewById(R.id.add_pic);
        venue_name = (EditText) findViewById(R.id.venue_name);
        province = (EditText) findViewById(R.id.province);
        city = (EditText) findViewById(R.id.city);
        area = (EditText) findViewById(R.id.area);
        venue_area = (EditText) findViewById(R.id.venue_area);
        venue_personname = (EditText) findViewById(R.id.venue_personname);
        venue_phone = (EditText) findViewById(R.id.venue_phone);
        team_history = (EditText) findViewById(R.id.team_history);
        venue_history = (EditText) findViewById(R.id.venue_history);
        venue_sport = (EditText) findViewById(R.id.venue_sport);
        venue_money = (EditText) findViewById(R.id.venue_money);
        venue_prosecution = (EditText) findViewById(R.id.venue_prosecution);
        mSend = (Button) findViewById(R.id.submit);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(SELECT_LOGO, 1);
            }
        });
        business_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(SELECT_LICENSE, 1);
            }
        });
        add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the remaining places can be picked. For example, with 2 thumbnails already
                // added, the picker allows 3.
                selectPhoto(SELECT_SCENE, MAX_SCENE_PICS - mPickedScenePics);
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerVenue();
            }
        });
    }

    private void registerVenue() {
        // The checks run in order, and the first one that fails shows its toast and stops the
        // submit.
        if (TextUtils.isEmpty(venue_name.getText().toString())) {
            showToast("场馆名称必填项，请填写");
        } else if (logoid == 0) {
            showToast("场馆logo必须上传");
        } else if (TextUtils.isEmpty(venue_personname.getText().toString())) {
            showToast("负责人姓名，请填写");
        } else if (TextUtils.isEmpty(venue_phone.getText().toString())) {
            showToast("场馆电话必填项，请填写");
        } else if (TextUtils.isEmpty(venue_area.getText().toString())) {
            showToast("场馆详细地址是必填项，请填写");
        } else {
            showLoading("提交审核中");
            VenueParam venueParam = new VenueParam();
            venueParam.name = venue_name.getText().toString();
            venueParam.province = province.getText().toString();
            venueParam.city = city.getText().toString();
            venueParam.area = area.getText().toString();
            venueParam.address = venue_area.getText().toString();
            venueParam.responsible_name = venue_personname.getText().toString();
            venueParam.contact_phone = venue_phone.getText().toString();
            venueParam.hardware = team_history.getText().toString();
            venueParam.mark_action = venue_history.getText().toString();
            venueParam.regular_match = venue_sport.getText().toString();
            venueParam.charge_stand = venue_money.getText().toString();
            venueParam.readme = venue_prosecution.getText().toString();
            venueParam.pavilion_logo = logoid;
            venueParam.business_license = licenseid;
            // Sent as a JSON string. With no scene uploads, Gson writes "[]".
            venueParam.scene_pic = new Gson().toJson(ImageList);
            String token = "Bearer " + UserManager.getInstance().getToken();
            Call<UserToken> call = ApiManager.getInstance().prepare(BarService.class).VenueRegister(venueParam, token);
            call.enqueue(new Callback<UserToken>() {
                @Override
                public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                    dismissLoading();
                    if (response.body() == null) {
                        showToast("场馆注册失败");
                    } else if (response.body().getCode() == 200) {
                        showToast("场馆已提交审核");
                        finish();
                    } else {
                        showToast("场馆注册失败," + response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UserToken> call, Throwable t) {
                    dismissLoading();
                    showToast("场馆注册失败");
                }
            });
        }
    }

    private void selectPhoto(int selecting, int size) {
        // Stored even when the picker does not open, but it only matters when a result comes back.
        mSelecting = selecting;
        if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new PickPhotoView.Builder(this)
                    .setPickPhotoSize(size)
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        // 21793: 选图页面的请求码
        if (requestCode == 21793) {
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            if (selectPaths == null) {
                return;
            }
            // For the logo and the licence, only the first path is used. For scene pictures, paths
            // are taken until the limit is reached.
            for (String path : selectPaths) {
                ImageView target;
                if (mSelecting == SELECT_LOGO) {
                    target = avatar;
                } else if (mSelecting == SELECT_LICENSE) {
                    target = business_license;
                } else {
                    // Stops once five thumbnails exist, even if the picker returned more paths.
                    if (mPickedScenePics >= MAX_SCENE_PICS) {
                        break;
                    }
                    // The count goes up when the thumbnail is added, before the upload's outcome
                    // is known.
                    mPickedScenePics++;
                    target = addScenePicView();
                }
                Glide.with(this).load(path).into(target);
                // mSelecting is passed by value, so the callback stores the id for the right area
                // even if another pick changes mSelecting before the upload returns.
                uploadImage(path, mSelecting);
                if (mSelecting != SELECT_SCENE) {
                    break;
                }
            }
            // The add button is hidden once all five places are used. For example, after the fifth
            // thumbnail, 5 < 5 is false and the button disappears.
            add_pic.setVisibility(mPickedScenePics < MAX_SCENE_PICS ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A thumbnail for one scene picture, put before the add button.
     */
    private ImageView addScenePicView() {
        // Each new thumbnail copies add_pic's width and height, so it lines up with the add
        // button.
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams addPicParams = add_pic.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(addPicParams.width, addPicParams.height);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.row_margin);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserting at add_pic's current index places the new thumbnail just before it, so the add
        // button always stays last.
        scene_pics.addView(imageView, scene_pics.indexOfChild(add_pic), params);
        return imageView;
    }

    /**
     * Uploads one picture as base64 and keeps the returned id for what it was picked for.
     */
    private void uploadImage(String path, final int selecting) {
        // If no bitmap can be made, nothing is uploaded. The thumbnail stays but has no id.
        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
        if (bitmap == null) {
            showToast("图片上传失败");
            return;
        }
        ImageBase64param imageBase64param = new ImageBase64param();
        imageBase64param.images = PictureUtil.bitmapToString(bitmap);
        String token = "Bearer " + UserManager.getInstance().getToken();
        Call<ImagBean> call = ApiManager.getInstance().prepare(BarService.class).uploadimag(imageBase64param, token);
        call.enqueue(new Callback<ImagBean>() {
            @Override
            public void onResponse(Call<ImagBean> call, Response<ImagBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    // Only the first image returned is used, which matches the one picture sent.
                    ImagBean.DataBean image = response.body().getData().get(0);
                    // Another logo or licence upload overwrites the earlier id. A scene upload
                    // adds a new entry.
                    if (selecting == SELECT_LOGO) {
                        logoid = image.getId();
                    } else if (selecting == SELECT_LICENSE) {
                        licenseid = image.getId();
                    } else {
                        VenueListBean.DataBean.ScenePicBean scenePicBean = new VenueListBean.DataBean.ScenePicBean();
                        scenePicBean.setId(image.getId());
                        scenePicBean.setUrl(image.getUrl());
                        ImageList.add(scenePicBean);
                    }
                } else {
                    showToast("图片上传失败");
                }
            }

            @Override
            public void onFailure(Call<ImagBean> call, Throwable t) {
                showToast("图片上传失败");
            }
        });
    }
}
