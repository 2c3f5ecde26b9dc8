/*
 * Shows one bar's details, either as an editable form or read-only, and sends new or changed bar
 * data to the server. initViews wires the views and loads provinces. It fills the form through
 * bindData when a BarInfo extra is given, and starts location tracking when both location
 * permissions are held. A region is picked in two context-menu passes, provinces then cities,
 * which share mSelectingRegion. On submit the fields go into mBarInfo, local photos are uploaded
 * one at a time on a background thread with a latch per upload, and their tags become server URLs
 * before postData sends the record.
 */
package com.raldarex.gamecontest.ui.bar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hjy.http.upload.FileUploadInfo;
import com.hjy.http.upload.FileUploadManager;
import com.hjy.http.upload.listener.OnUploadListener;
import com.werb.pickphotoview.PickPhotoView;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.models.BarInfo;
import com.raldarex.gamecontest.models.FileUploadResult;
import com.raldarex.gamecontest.models.Region;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.BigImageActivity;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.utils.RegionHelper;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.utils.BitmapHelper;
import com.raldarex.gamecontest.utils.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 创建场馆、编辑场馆、查看场馆
 */
public class EditBarActivity extends BaseActivity {

    private TextView mSelectCityBtn;

    public TextView mNameView;

    public TextView mDescriptionView;

    public TextView mFeeView;

    public TextView mAddressView;

    public TextView mContactView;

    private View mSubmitBtn;

    public TextView mBossView;

    public TextView mHardwareView;

    public TextView mCompetitionsView;

    public TextView mActivityView;

    /**
     * Null when creating a new bar, in which case submit creates it. bindData reads its fields,
     * and submit and postData fill them.
     */
    private BarInfo mBarInfo;

    /**
     * Region ids come from the context menu or are copied from mBarInfo in bindData. A null city
     * id stops submit.
     */
    private Integer mSelectedProvinceId;

    private Integer mSelectedCityId;

    private ImageView mAvatarView;

    /**
     * The image view the running photo pick is for. selectPhoto sets it, and onActivityResult
     * reads it when the pick result returns.
     */
    private ImageView mSelectingPhotoView;


    public TextView mStarView;

    private LocationManager locationManager;
    private String locationProvider;

    private Toolbar mToolbar;

    /**
     * Drives isEditable. It is read once from the intent and defaults to true only when no BarInfo
     * was passed.
     */
    private boolean isMine;

    /**
     * Coordinates stay null until a location fix arrives, and postData sends them as they are.
     */
    private Double mLatitude;

    private Double mLongitude;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_barinfo);
        mBarInfo = (BarInfo) getIntent().getSerializableExtra("barInfo");
        isMine = getIntent().getBooleanExtra("isMine", mBarInfo == null);
        mAvatarView = findViewById(R.id.avatar);
        mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(mAvatarView);
            }
        });
        mNameView = findViewById(R.id.name);
        mBossView = findViewById(R.id.boss);
        mAddressView = findViewById(R.id.address);
        mContactView = findViewById(R.id.contacts);
        mHardwareView = findViewById(R.id.hardware);
        mActivityView = findViewById(R.id.activities);
        mSelectCityBtn = findViewById(R.id.city);
        mStarView = findViewById(R.id.stars);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mSubmitBtn = findViewById(R.id.submit);
        registerForContextMenu(mSelectCityBtn);
        mSelectCityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContextMenu(mSelectCityBtn);
            }
        });
        mCompetitionsView = findViewById(R.id.competition);
        mFeeView = findViewById(R.id.fee);
        mDescriptionView = findViewById(R.id.description);

        // Each direct child of the photo container is cast to ImageView, so that container must
        // hold only image views. Their order sets the order of pics in postData and bindData.
        ViewGroup photoContainer = findViewById(R.id.photo_container);
        for (int i = 0; i < photoContainer.getChildCount(); i++) {
            ImageView photoView = (ImageView) photoContainer.getChildAt(i);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPhoto((ImageView) v);
                }
            });
            mPhotoViews.add(photoView);
        }

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

            }
        });
        // Provinces arrive asynchronously, and onError does nothing, so mProvinces can stay null.
        RegionHelper.loadProvinces(new RegionHelper.OnRegionsListener() {
            @Override
            public void onProvinces(List<Region.Province> provinces) {
                mProvinces = provinces;
            }

            @Override
            public void onCities(List<Region.City> cities) {

            }

            @Override
            public void onError(String msg) {

            }
        });

        // Without a BarInfo, the screen creates a new bar. isMine then defaults to true, and the
        // fields stay editable because bindData, which applies the read-only settings, never runs.
        if (mBarInfo != null) {
            bindData();
        }
        // Tracking starts only when both permissions are already held; nothing here requests them.
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        }

    }

    /**
     * Of the enabled providers, GPS is preferred over network, and with neither enabled no
     * tracking starts. The last known fix fills the coordinates at once. Updates then come at most
     * every 3000 ms and after a move of at least 1 metre.
     */
    private void initLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else
            return;

        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null)
            saveLocations(location);
        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
    }


    private void saveLocations(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    /**
     * Only position changes matter; provider status events are ignored.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        /**
         *当坐标改变时触发此函数位置
         */
        @Override
        public void onLocationChanged(Location location) {
            saveLocations(location);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is null when the permissions were missing at start, so removal is
        // skipped then.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Decides which list the next context menu shows. It starts at provinces and moves to cities
     * only after a province's cities load.
     */
    private int mSelectingRegion = TYPE_PROVINCE;

    /**
     * The type values double as menu group ids, so onContextItemSelected tells a province item
     * from a city item by its group.
     */
    public static final int TYPE_PROVINCE = 2;

    public static final int TYPE_CITY = 3;

    private List<Region.Province> mProvinces;

    private List<Region.City> mCities;

    private List<ImageView> mPhotoViews = new ArrayList<>();

    /**
     * A single worker thread, so upload batches run one after another and never overlap.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        // Closing after the city step resets to provinces, so the next tap starts over. Closing
        // the province menu leaves the state alone, because choosing a province closes that menu
        // before its cities load.
        if (mSelectingRegion == TYPE_CITY) {
            mSelectingRegion = TYPE_PROVINCE;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is empty if the province list has not loaded yet. If mCities is null during
        // the city step, the loop throws.
        if (mSelectingRegion == TYPE_PROVINCE && mProvinces != null) {
            for (Region.Province r : mProvinces) {
                // The item id carries the region id, which onContextItemSelected reads back.
                menu.add(TYPE_PROVINCE, r.id, 0, r.name);
            }
        } else if (mSelectingRegion == TYPE_CITY) {
            for (Region.City r : mCities) {
                menu.add(TYPE_CITY, r.id, 0, r.name);
            }
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Choosing a province fetches its cities. onCities then switches to the city step and
        // reopens the same menu, which now lists cities. A load error is ignored and leaves the
        // picker on provinces. Choosing a city sets the button text and the id that submit needs.
        if (item.getGroupId() == TYPE_PROVINCE) {
            mSelectedProvinceId = item.getItemId();
            RegionHelper.loadCities(new RegionHelper.OnRegionsListener() {
                @Override
                public void onProvinces(List<Region.Province> provinces) {
                }

                @Override
                public void onCities(List<Region.City> cities) {
                    mCities = cities;
                    mSelectingRegion = TYPE_CITY;
                    openContextMenu(mSelectCityBtn);
                }

                @Override
                public void onError(String msg) {

                }
            }, item.getItemId());

        } else if (item.getGroupId() == TYPE_CITY) {
            mSelectCityBtn.setText(item.getTitle());
            mSelectedCityId = item.getItemId();
        }
        return super.onContextItemSelected(item);
    }

    private void selectPhoto(ImageView from) {
        // In read-only mode a tap opens the stored image path full size, and a slot without a tag
        // does nothing. In edit mode a one-photo picker opens, but only when the camera and
        // storage permissions are already held.
        if (!isEditable()) {
            Object tag = from.getTag(R.id.path);
            if (tag != null) {
                BigImageActivity.launch(this, tag.toString());
            }
        } else {
            mSelectingPhotoView = from;
            if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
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
     * Opens the screen without a BarInfo, so it creates a new bar in editable mode.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, EditBarActivity.class);
        context.startActivity(intent);
    }

    /**
     * isMine decides whether the passed bar is shown editable or read-only.
     */
    public static void launch(Activity context, BarInfo barInfo, boolean isMine) {
        Intent intent = new Intent(context, EditBarActivity.class);
        intent.putExtra("barInfo", barInfo);
        intent.putExtra("isMine", isMine);
        context.startActivity(intent);
    }

    /**
     * 启动上传图片线程
     */
    private void uploadPhotos(final UploadListener uploadListener) {
        // Runs on the executor thread and blocks there. Each upload is waited on before the next
        // starts, and the first failure calls onFail and skips the rest. The avatar goes first,
        // then the photo views in layout order. Both listener methods are called on this worker
        // thread.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                UploadResult uploadResult = new UploadResult();
                // setCount replaces the latch before each upload, so one UploadResult serves every
                // photo in turn. success needs no reset, because a failure ends the loop.
                if (shouldUpload(mAvatarView)) {
                    uploadResult.setCount(1);
                    uploadPhoto(mAvatarView, uploadResult);
                    //等待图片上传完成
                    if (uploadResult.hasError()) {
                        uploadListener.onFail();
                        return;
                    }
                }
                for (ImageView v : mPhotoViews) {
                    if (shouldUpload(v)) {
                        uploadResult.setCount(1);
                        uploadPhoto(v, uploadResult);
                        if (uploadResult.hasError()) {
                            uploadListener.onFail();
                            return;
                        }
                    }
                }
                uploadListener.onSuccess();
            }
        });
    }

    /**
     * A tag starting with http is already a server URL, from bindData or an earlier upload, so
     * only local file paths are uploaded. Untagged views are skipped.
     */
    private boolean shouldUpload(ImageView imageView) {
        return imageView != null && imageView.getTag(R.id.path) != null && !imageView.getTag(R.id.path).toString().startsWith("http");
    }

    /**
     * The result comes back through the listener, and the caller waits on the latch, which each
     * callback counts down after setting success. On success the view's tag becomes the returned
     * URL, so postData later sends URLs instead of local paths.
     */
    private void uploadPhoto(final ImageView imageView, final UploadResult uploadResult) {
        String path = imageView.getTag(R.id.path).toString();
        // The picked file is passed with 600 by 600 bounds, and the path returned here is the file
        // that gets uploaded.
        String compressedFile = BitmapHelper.resizeImage(path, 600, 600);
        Map<String, String> params = new HashMap<>();
        params.put("catalogId", "crm.headimg");//文件类别
        // The server base comes from the server.url system property, with a built-in default.
        FileUploadManager.getInstance().uploadFile(params, compressedFile, compressedFile, "image/jpeg", System.getProperty("server.url", "http://www.gamebar.example") + "/api/fs/uploadFile/upload", new OnUploadListener() {
            @Override
            public void onError(FileUploadInfo uploadData, int errorType, String msg) {
                uploadResult.success = false;
                uploadResult.countDownLatch.countDown();
            }

            @Override
            public void onSuccess(FileUploadInfo uploadData, Object data) {
                Gson gson = new Gson();
                FileUploadResult result = gson.fromJson(data.toString(), FileUploadResult.class);
                imageView.setTag(R.id.path, result.getContent().url);
                uploadResult.success = true;
                uploadResult.countDownLatch.countDown();
            }
        });

    }


    /**
     * isMine fixes the editable state for the whole life of the screen.
     */
    private boolean isEditable() {
        return isMine;
    }

    /**
     * When the screen is not editable, the view is disabled and loses focus so it cannot be typed
     * into. In editable mode only the text is set.
     */
    private void setReadonlyText(TextView textView, String text) {
        textView.setEnabled(isEditable());
        if (!isEditable()) {
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
        }
        textView.setText(text);
    }

    private void bindData() {

        setReadonlyText(mNameView, mBarInfo.name);
        setReadonlyText(mBossView, mBarInfo.bosName);
        setReadonlyText(mActivityView, mBarInfo.activityRute);
        setReadonlyText(mDescriptionView, mBarInfo.description);
        setReadonlyText(mHardwareView, mBarInfo.hardware);
        setReadonlyText(mFeeView, mBarInfo.rates);
        setReadonlyText(mAddressView, mBarInfo.detailAddr);
        setReadonlyText(mContactView, mBarInfo.contact);
        setReadonlyText(mCompetitionsView, mBarInfo.nearBattle);
        // A positive star count shows as the number followed by the star character, so 3 gives
        // "3星". Zero or less shows the not-rated text.
        setReadonlyText(mStarView, mBarInfo.star > 0 ? mBarInfo.star + "星" : "未评定");
        if (!isEditable()) {
            mSubmitBtn.setVisibility(View.GONE);
        }

        // An empty city name keeps the button's default text. The ids are still copied, so an
        // unchanged bar can be resubmitted without picking a region again.
        if (!TextUtils.isEmpty(mBarInfo.cityName)) {
            setReadonlyText(mSelectCityBtn, mBarInfo.cityName);
        }
        mSelectedCityId = mBarInfo.cityId;
        mSelectedProvinceId = mBarInfo.provinceId;

        if (!TextUtils.isEmpty(mBarInfo.iconUrl)) {
            // This target rounds bitmap avatars before display; other drawable types are shown
            // unchanged.
            Target avatarTarget = new DrawableImageViewTarget(mAvatarView) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                    super.setResource(resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                }
            };
            Glide.with(this)
                    .load(mBarInfo.iconUrl)
                    .into(avatarTarget);
        }
        // Read-only mode clears the placeholder images, so slots without a picture stay blank.
        if (!isEditable()) {
            for (ImageView photoView : mPhotoViews) {
                photoView.setImageBitmap(null);
            }
        }
        // pics is a comma-separated list, and entry i goes into the i-th photo view with its URL
        // as the tag. For example, "a,b" fills the first two slots.
        if (!TextUtils.isEmpty(mBarInfo.pics)) {
            String[] pics = mBarInfo.pics.split(",");
            if (pics != null && pics.length > 0) {
                for (int i = 0; i < pics.length; i++) {
                    ImageView imageView = mPhotoViews.get(i);
                    imageView.setTag(R.id.path, pics[i]);
                    Glide.with(this)
                            .load(pics[i])
                            .into(imageView);
                }
            }
        }
    }

    /**
     * Every form field is copied into mBarInfo before validation, so a rejected submit still
     * leaves the typed values there. A non-empty name and a chosen city are required. After that
     * the loading dialog stays up through the upload and the post, and the upload callbacks switch
     * to the UI thread because they come from the executor.
     */
    private void submit() {
        if (mBarInfo == null) {
            mBarInfo = new BarInfo();
        }
        mBarInfo.name = mNameView.getText().toString();
        mBarInfo.bosName = mBossView.getText().toString();
        mBarInfo.activityRute = mActivityView.getText().toString();
        mBarInfo.description = mDescriptionView.getText().toString();
        mBarInfo.hardware = mHardwareView.getText().toString();
        mBarInfo.rates = mFeeView.getText().toString();
        mBarInfo.detailAddr = mAddressView.getText().toString();
        mBarInfo.provinceId = mSelectedProvinceId;
        mBarInfo.cityId = mSelectedCityId;
        mBarInfo.contact = mContactView.getText().toString();
        mBarInfo.nearBattle = mCompetitionsView.getText().toString();

        if (TextUtils.isEmpty(mBarInfo.name)) {
            ToastHelper.showToast(this, "名字不能为空");
            return;
        }
        if (mBarInfo.cityId == null) {
            ToastHelper.showToast(this, "请设置所在城市");
            return;
        }
        showLoading("正在上传图片，请稍后");
        uploadPhotos(new UploadListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postData();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        showToast("图片上传失败");
                    }
                });
            }
        });

    }

    /**
     * Joins the photo views' tags in order and skips empty slots, so views tagged a, none and b
     * give "a,b". After uploadPhotos every tag is a URL. iconUrl is overwritten only when the
     * avatar has a tag.
     */
    private void postData() {
        updateLoading("正在提交场馆信息");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mPhotoViews.size(); i++) {
            Object tag = mPhotoViews.get(i).getTag(R.id.path);
            if (tag != null) {
                String path = tag.toString();
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(path);
            }
        }
        mBarInfo.pics = buffer.toString();
        Object avatarTag = mAvatarView.getTag(R.id.path);
        if (avatarTag != null) {
            mBarInfo.iconUrl = avatarTag.toString();
        }
        mBarInfo.latitude=mLatitude;//保存纬度
        mBarInfo.longitude=mLongitude;//保存经度
        // One update call serves both new and existing bars. Success returns to MainActivity. A
        // null body shows a failure toast, and an error result shows one with the server's
        // message.
        Call<Result<Void>> call = ApiManager.getInstance().prepare(BarService.class).updateBarInfo(mBarInfo);
        call.enqueue(new Callback<Result<Void>>() {
            @Override
            public void onResponse(Call<Result<Void>> call, Response<Result<Void>> response) {
                dismissLoading();
                if (response.body() == null) {
                    showToast("提交场馆信息失败");
                } else if (response.body().noError()) {
                    MainActivity.launch(EditBarActivity.this);
                } else {
                    showToast("提交场馆信息失败," + response.body().getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Result<Void>> call, Throwable t) {
                dismissLoading();
                showToast("提交场馆信息失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }

        // request code used by PickPhotoView
        if (requestCode == 21793) {
            // The picker returns a list of paths, and only the first is used because the pick size
            // is one. The tag keeps the local path, so shouldUpload sends it on submit.
            ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            if (selectPaths.size() > 0) {
                String path = selectPaths.get(0);
                Target target = new DrawableImageViewTarget(mSelectingPhotoView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // Only the avatar is rounded; other slots show the picked image as it is.
                        super.setResource(mSelectingPhotoView == mAvatarView && resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                    }
                };
                Glide.with(this)
                        .load(path)
                        .into(target);
                mSelectingPhotoView.setTag(R.id.path, path);
            }

        }
    }

    /**
     * Links the upload thread to the upload callbacks. A callback sets success and counts down,
     * and the thread waits in hasError.
     */
    private class UploadResult {
        public CountDownLatch countDownLatch;

        public boolean success = true;

        public void setCount(int count) {
            countDownLatch = new CountDownLatch(count);
        }

        /**
         * Waits up to 60 seconds for a callback, then reports an error only if success is false.
         * If the wait is interrupted, it returns false.
         */
        public boolean hasError() {
            boolean hasError = false;
            try {
                countDownLatch.await(60, TimeUnit.SECONDS);
                hasError = !success;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return hasError;
        }
    }

    /**
     * Reports the result of a whole upload batch and is called from the executor thread.
     */
    private interface UploadListener {
        void onSuccess();

        void onFail();
    }
}
