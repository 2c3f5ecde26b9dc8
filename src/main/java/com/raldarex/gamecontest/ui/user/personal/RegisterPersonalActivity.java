/*
 * Shows one person's contest profile and, when the caller marks it as the user's own, lets the
 * user edit and submit it. On start it reads the intent extras, wires the views, loads the
 * province list, fetches the profile from TeamService and fills the views in bindData once the
 * reply arrives. An edit runs in three steps: submit copies the fields into mPersonalInfo and
 * checks them, uploadPhotos sends locally picked images one at a time on a background thread, and
 * postData sends the profile to UserService on the UI thread. Each ImageView's R.id.path tag holds
 * either a local file path or a server URL, and that tag decides what gets uploaded and what gets
 * posted. When the location permissions are granted, the last GPS or network fix is kept and sent
 * with the profile.
 */
package com.raldarex.gamecontest.ui.user.personal;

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
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.dao.net.UserService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.BaseInfo;
import com.raldarex.gamecontest.models.FileUploadResult;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.GroupMember;
import com.raldarex.gamecontest.models.Region;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.models.Token;
import com.raldarex.gamecontest.models.User;
import com.raldarex.gamecontest.models.reqparams.SimpleIdParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.BigImageActivity;
import com.raldarex.gamecontest.ui.ChatActivity;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.competition.AggrementActivity;
import com.raldarex.gamecontest.ui.user.MobileLoginActivity;
import com.raldarex.gamecontest.ui.utils.RegionHelper;
import com.raldarex.gamecontest.ui.utils.ToastHelper;
import com.raldarex.gamecontest.utils.BitmapHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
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

public class RegisterPersonalActivity extends BaseActivity {
    /**
     * These two values do two jobs: they are the states of mSelectingRegion and the group ids of
     * the context menu items, so onContextItemSelected can tell from the group id which level an
     * item came from.
     */
    public static final int TYPE_PROVINCE = 2;
    public static final int TYPE_CITY = 3;

    private TextView mGameProsperityView;
    private TextView mGameArchiveView;
    private View mChallengeView;
    private TextView mZZSView;
    private TextView mGMSView;
    private TextView mFirstBonusView;
    private TextView mSecondBonusView;
    private TextView mTimeView;
    private TextView mPlaceView;
    private TextView mRulesView;
    private TextView mOnlineView;
    private TextView mOtherRulesView;
    private View mPhotosView;
    private View mEventsView;
    private TextView mPastTeamView;
    private TextView mNowTeamView;
    private TextView mJobView;
    private TextView mBirthdayView;
    private TextView mCountryView;
    private TextView mGameIdView;
    private TextView mRationView;
    private TextView mBornPlaceView;
    private TextView mNameView;
    private View mRegisterLayout;
    private TextView mSelectCityBtn;

    private ImageView mAvatarView;
    private ImageView mGroupAvatarView;
    /**
     * Filled in initViews in the child order of photo_container, and bindData and postData both
     * walk it in that order, so slot order matches the order of paths in the comma-separated pics
     * string.
     */
    private List<ImageView> mPhotoViews = new ArrayList<>();
    private View mSubmitBtn;
    /**
     * Set by selectPhoto just before the picker opens and read in onActivityResult, so the picked
     * image lands in the slot the user tapped.
     */
    private ImageView mSelectingPhotoView;
    /**
     * The only input to isEditable, so it decides read-only versus edit mode for the whole screen.
     */
    private boolean mIsMine;
    private BaseInfo mPersonalInfo;
    private String mItemId;
    private List<Region.Province> mProvinces;
    private List<Region.City> mCities;
    /**
     * Chooses which list onCreateContextMenu builds; it moves to TYPE_CITY after cities load and
     * back to TYPE_PROVINCE when that menu closes.
     */
    private int mSelectingRegion = TYPE_PROVINCE;
    /**
     * Both stay null until the user picks a value, and submit copies only non-null ids, so an
     * untouched city keeps whatever ids mPersonalInfo already had.
     */
    private Integer mSelectedProvinceId;
    private Integer mSelectedCityId;
    private Game mGame;
    private StartBattle mBattleInfo;
    /**
     * Null until a location fix arrives; postData sends them as they are, so they stay null when
     * permission or a provider is missing.
     */
    private Double mLatitude;
    private Double mLongitude;
    private LocationManager locationManager;
    private String locationProvider;
    /**
     * One worker thread runs the uploads, so hasError can block while waiting for upload callbacks
     * without freezing the UI thread.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register_personal);
        // The "game" extra is set only by the launch(Activity, Game) overload, "battle" only by
        // the battle overload, and "isMine" defaults to false when absent.
        mGame = (Game) getIntent().getSerializableExtra("game");
        mBattleInfo = (StartBattle) getIntent().getSerializableExtra("battle");
        mIsMine = getIntent().getBooleanExtra("isMine", false);
        mPersonalInfo = (BaseInfo) getIntent().getSerializableExtra("personInfo");
        mGameProsperityView = findViewById(R.id.achivement);
        mGameArchiveView = findViewById(R.id.archive);
        mChallengeView = findViewById(R.id.chanllenge);
        mZZSView = findViewById(R.id.zzs);
        mGMSView = findViewById(R.id.gms);
        mFirstBonusView = findViewById(R.id.first_award);
        mSecondBonusView = findViewById(R.id.second_award);
        mTimeView = findViewById(R.id.time);
        mPlaceView = findViewById(R.id.place);
        mRulesView = findViewById(R.id.rules);
        mOnlineView = findViewById(R.id.online);
        mOtherRulesView = findViewById(R.id.other_rules);
        mPhotosView = findViewById(R.id.photos_layout);
        mEventsView = findViewById(R.id.events);
        mRegisterLayout = findViewById(R.id.register_btn);
        mPastTeamView = findViewById(R.id.pastteam);
        mNowTeamView = findViewById(R.id.nowteam);
        mJobView = findViewById(R.id.duty);
        mBirthdayView = findViewById(R.id.birthday);
        mCountryView = findViewById(R.id.country);
        mGameIdView = findViewById(R.id.gameid);
        mRationView = findViewById(R.id.ration);
        mBornPlaceView = findViewById(R.id.bornplace);
        mNameView = findViewById(R.id.name);

        mSelectCityBtn = findViewById(R.id.city);

        // The city button opens its menu by code on click, and that happens only in edit mode; the
        // menu's contents come from onCreateContextMenu.
        registerForContextMenu(mSelectCityBtn);
        mSelectCityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditable()) {
                    openContextMenu(mSelectCityBtn);
                }
            }
        });

        findViewById(R.id.btn_challenge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login. The finish() below runs in both branches, so this
                // screen closes whether the agreement or the login screen opens.
                if (!UserManager.getInstance().isLogged()) {
                    ToastHelper.showToast(RegisterPersonalActivity.this, "当前为游客状态，想完整使用本软件功能请登录账号");
                    MobileLoginActivity.launch(RegisterPersonalActivity.this);
                } else {
                    AggrementActivity.launch(RegisterPersonalActivity.this, mPersonalInfo);
                }
                finish();
            }
        });

        // Unlike the challenge button, finish() here runs only for guests, so a logged-in user
        // returns to this screen after leaving the chat.
        findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogged()) {
                    ToastHelper.showToast(RegisterPersonalActivity.this, "当前为游客状态，想完整使用本软件功能请登录账号");
                    MobileLoginActivity.launch(RegisterPersonalActivity.this);
                    finish();
                } else {
                    ChatActivity.launch(RegisterPersonalActivity.this, mPersonalInfo);
                }
            }
        });

        mSubmitBtn = findViewById(R.id.btn_submit);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mAvatarView = findViewById(R.id.avatar);
        mGroupAvatarView = findViewById(R.id.team_logo);

        // In read-only mode the images the layout puts in the avatar slots are cleared, so these
        // slots show only images loaded from the profile.
        if (!isEditable()) {
            mAvatarView.setImageBitmap(null);
            mGroupAvatarView.setImageBitmap(null);
        }

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each child of photo_container is cast to ImageView, so the container must hold only
        // image views. A tap opens the full image in read-only mode or the picker in edit mode.
        ViewGroup photoContainer = findViewById(R.id.photo_container);
        for (int i = 0; i < photoContainer.getChildCount(); i++) {
            ImageView photoView = (ImageView) photoContainer.getChildAt(i);
            if (!isEditable()) {
                photoView.setImageBitmap(null);
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPhoto((ImageView) v);
                }
            });
            mPhotoViews.add(photoView);
        }

        mGroupAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(mGroupAvatarView);
            }
        });

        mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto(mAvatarView);
            }
        });
        // Provinces load asynchronously. Until they arrive mProvinces is null and
        // onCreateContextMenu adds no items.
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
        // Views are filled only after the server replies; with no personInfo extra (registering
        // from a game) nothing is requested and the form stays blank.
        loadGroupDetail();
        // Location tracking starts only when hasPermission reports both permissions; no permission
        // request is made here.
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        }
    }

    /**
     * Prefers GPS over the network provider. If neither is enabled it returns before any listener
     * is registered and the coordinates stay null. The last known fix gives a value at once, and
     * updates are then asked for at most every 3000 ms or every 1 m of movement.
     */
    private void initLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        //获取Location
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            //不为空,保存经纬度
            saveLocations(location);
        }
        //监视地理位置变化
        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
    }

    /**
     * Overwrites both coordinates from one fix, so they always come from the same reading;
     * postData reads whatever fix came last.
     */
    private void saveLocations(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    /**
     * locationManager is null when initLocation never ran (permissions missing), hence the check
     * before removing the listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除监听器
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    //监听地理位置变化
    LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数
        public void onLocationChanged(Location location) {
            saveLocations(location);
        }
    };

    /**
     * Uses the id from the intent's BaseInfo to request full details. On a successful reply with
     * no error, mPersonalInfo is replaced entirely by the server's object before bindData runs. On
     * an HTTP failure, an error body or a network failure, the intent's object is kept and nothing
     * is bound. The loading indicator is dismissed on every path.
     */
    private void loadGroupDetail() {
        if (mPersonalInfo != null) {
            mItemId = mPersonalInfo.itemId;
            SimpleIdParam param = new SimpleIdParam();
            param.id = mPersonalInfo.id;
            Call<Result<GroupInfo>> call = ApiManager
                    .getInstance()
                    .prepare(TeamService.class)
                    .teamDetail(param);
            showLoading();
            call.enqueue(new Callback<Result<GroupInfo>>() {
                @Override
                public void onResponse(Call<Result<GroupInfo>> call, Response<Result<GroupInfo>> response) {
                    if (response.isSuccessful()) {
                        if (response.body().noError()) {
                            mPersonalInfo = response.body().getContent();
                            bindData();
                        }
                    }
                    dismissLoading();
                }

                @Override
                public void onFailure(Call<Result<GroupInfo>> call, Throwable t) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Picking a province closes the menu while the state is still TYPE_PROVINCE, so nothing
     * resets; the state switches in onCities and the menu reopens. Closing the city menu puts the
     * state back so the next tap starts from provinces again.
     */
    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        if (mSelectingRegion == TYPE_CITY) {
            mSelectingRegion = TYPE_PROVINCE;
        }
    }

    /**
     * The menu is rebuilt on every open from mSelectingRegion. Group id = level and item id =
     * region id, which are exactly what onContextItemSelected reads back.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (mSelectingRegion == TYPE_PROVINCE) {
            if (mProvinces == null) {
                return;
            }
            for (Region.Province r : mProvinces) {
                menu.add(TYPE_PROVINCE, r.id, 0, r.name);
            }
        } else if (mSelectingRegion == TYPE_CITY) {
            for (Region.City r : mCities) {
                menu.add(TYPE_CITY, r.id, 0, r.name);
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Example: picking province id 5 stores 5, loads cities for 5, then onCities stores them,
     * switches to TYPE_CITY and reopens the menu. Picking city 51 then shows that city's name on
     * the button and stores 51.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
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

    /**
     * Always sets the text. In read-only mode it also disables the view, removes its compound
     * drawables and blocks focus; in edit mode it only enables the view and leaves the drawables
     * as the layout set them.
     */
    private void setReadonlyText(TextView textView, String text) {
        textView.setEnabled(isEditable());
        textView.setText(text);
        if (!isEditable()) {
            textView.setCompoundDrawables(null, null, null, null);
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
        }
    }

    /**
     * The person's fields live on the first member's gamer. With no members every field is set to
     * an empty string, so the views still get their read-only or editable state.
     */
    private void bindData() {
        if (mPersonalInfo != null) {
            if (mPersonalInfo.members != null && mPersonalInfo.members.size() > 0) {
                GroupMember member = mPersonalInfo.members.get(0);
                setReadonlyText(mGameProsperityView, member
                        .gamer
                        .prosperity);
                setReadonlyText(mPastTeamView, member
                        .gamer
                        .agoGroup);
                setReadonlyText(mNowTeamView, member
                        .gamer
                        .nowGroup);
                setReadonlyText(mJobView, member
                        .gamer
                        .job);
                setReadonlyText(mBirthdayView, member
                        .gamer
                        .birthday);
                setReadonlyText(mCountryView, member
                        .gamer
                        .country);
                setReadonlyText(mRationView, member
                        .gamer
                        .nation);
                setReadonlyText(mGameIdView, member
                        .gamer
                        .gameAccount);
                setReadonlyText(mGameArchiveView, member
                        .gamer
                        .gameArchives);
                setReadonlyText(mBornPlaceView, member
                        .gamer
                        .birthplace);
            } else {
                setReadonlyText(mGameProsperityView, "");
                setReadonlyText(mPastTeamView, "");
                setReadonlyText(mNowTeamView, "");
                setReadonlyText(mJobView, "");
                setReadonlyText(mBirthdayView, "");
                setReadonlyText(mCountryView, "");
                setReadonlyText(mGameIdView, "");
                setReadonlyText(mGameArchiveView, "");
                setReadonlyText(mBornPlaceView, "");
                setReadonlyText(mRationView, "");
            }

            if (!isEditable()) {
                findViewById(R.id.n1).setVisibility(View.INVISIBLE);
                findViewById(R.id.n4).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.n2)).setCompoundDrawables(null, null, null, null);
                ((TextView) findViewById(R.id.n3)).setCompoundDrawables(null, null, null, null);
            }

            // The city button keeps its layout text unless the profile has a city name.
            if (!TextUtils.isEmpty(mPersonalInfo.cityName)) {
                setReadonlyText(mSelectCityBtn, mPersonalInfo.cityName);
            }

            if (!isEditable()) {
                mSelectCityBtn.setCompoundDrawables(null, null, null, null);
            }

            setReadonlyText(mNameView, mPersonalInfo.name);

            // The R.id.path tag records the URL of the shown image: selectPhoto uses it for the
            // full-size view, and shouldUpload skips it because it starts with "http".
            if (!TextUtils.isEmpty(mPersonalInfo.iconUrl)) {
                mAvatarView.setTag(R.id.path, mPersonalInfo.iconUrl);
                Target target = new DrawableImageViewTarget(mAvatarView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // Only bitmap results are rounded; any other drawable, or null, is passed
                        // through unchanged.
                        super.setResource(resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                    }
                };
                Glide.with(this)
                        .load(mPersonalInfo.iconUrl)
                        .into(target);
            }
            // Without a battle: read-only shows the challenge button and hides the register
            // button, edit mode does the reverse, and the user's own profile hides the challenge
            // button in both cases. With a battle, only the event details show.
            if (mBattleInfo == null) {
                if (!isEditable()) {
                    mChallengeView.setVisibility(View.VISIBLE);
                    mRegisterLayout.setVisibility(View.GONE);
                } else {
                    mChallengeView.setVisibility(View.GONE);
                    mRegisterLayout.setVisibility(View.VISIBLE);
                }
                // isMine() on the profile is checked separately from the mIsMine extra, so a
                // profile opened read-only can still hide the challenge button.
                if (mPersonalInfo.isMine()) {
                    mChallengeView.setVisibility(View.GONE);
                }
                mEventsView.setVisibility(View.GONE);
            } else {
                mChallengeView.setVisibility(View.GONE);
                mRegisterLayout.setVisibility(View.GONE);
                mEventsView.setVisibility(View.VISIBLE);
                mPhotosView.setVisibility(View.GONE);
                mZZSView.setText(mBattleInfo.sponsor);
                mGMSView.setText(mBattleInfo.titleSponsor);
                // "#.##" prints at most two decimals and drops trailing zeros: 1500.0 becomes
                // "1500", 12.5 becomes "12.5", and 99.999 becomes "100".
                mFirstBonusView.setText(new DecimalFormat("#.##").format(mBattleInfo.firstBonus));
                mSecondBonusView.setText(new DecimalFormat("#.##").format(mBattleInfo.secondBonus));
                // The pattern gives year, month and day with their Chinese markers followed by
                // 24-hour time, in the device's default locale and time zone.
                mTimeView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(mBattleInfo.startTime));
                mPlaceView.setText(mBattleInfo.place.name);
                mRulesView.setText(mBattleInfo.rules);
                mOtherRulesView.setText(mBattleInfo.otherRule);
                mOnlineView.setText(mBattleInfo.online);
            }

            // The team logo is loaded from the same iconUrl as the avatar and rounded the same
            // way.
            if (!TextUtils.isEmpty(mPersonalInfo.iconUrl)) {
                mGroupAvatarView.setTag(R.id.path, mPersonalInfo.iconUrl);
                Target target = new DrawableImageViewTarget(mGroupAvatarView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        super.setResource(resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                    }
                };
                Glide.with(this)
                        .load(mPersonalInfo.iconUrl)
                        .into(target);
            }

            // pics is a comma-separated list of image paths. Empty entries are skipped without
            // using a slot, so "a.jpg,,b.jpg" fills slot 0 with a.jpg and slot 1 with b.jpg.
            if (mPersonalInfo.members != null && mPersonalInfo.members.size() > 0) {
                GroupMember member = mPersonalInfo.members.get(0);
                if (member != null && member.gamer != null && member.gamer.pics != null) {
                    String[] paths = member.gamer.pics.split(",");
                    int i = 0;
                    for (String p : paths) {
                        if (!TextUtils.isEmpty(p)) {
                            // Each slot's tag gets its URL so a tap can open the full image and
                            // submit will not upload it again.
                            ImageView imageView = mPhotoViews.get(i++);
                            imageView.setTag(R.id.path, p);
                            Glide.with(this)
                                    .load(p)
                                    .into(imageView);
                        }
                    }
                }
            }
        }
    }

    private boolean isEditable() {
        return mIsMine;
    }

    /**
     * In read-only mode a tap opens the full image named in the tag; an empty slot does nothing.
     * In edit mode the view is remembered and a one-photo picker with a camera option opens; the
     * picked path comes back through onActivityResult.
     */
    private void selectPhoto(ImageView from) {
        if (!isEditable()) {
            Object tag = from.getTag(R.id.path);
            if (tag != null) {
                BigImageActivity.launch(this, tag.toString());
            }
        } else {
            mSelectingPhotoView = from;
            // With either permission missing nothing happens; no permission is requested here.
            if (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //调用PickPhotoView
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
    }

    /**
     * Used to register for a game: edit mode with no personInfo, so submit builds a new BaseInfo
     * and takes its itemId from this game.
     */
    public static void launch(Activity context, Game game) {
        Intent intent = new Intent(context, RegisterPersonalActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("isMine", true);
        context.startActivity(intent);
    }

    /**
     * Opens an existing profile; the caller chooses the mode, and the intent's BaseInfo must carry
     * an id for loadGroupDetail.
     */
    public static void launch(Activity context, BaseInfo personalInfo, boolean isMine) {
        Intent intent = new Intent(context, RegisterPersonalActivity.class);
        intent.putExtra("isMine", isMine);
        intent.putExtra("personInfo", personalInfo);
        context.startActivity(intent);
    }

    /**
     * Read-only view with battle details; bindData hides the photo area and both action buttons in
     * this mode.
     */
    public static void launch(Activity context, StartBattle battleDetail, BaseInfo targetGroup) {
        Intent intent = new Intent(context, RegisterPersonalActivity.class);
        intent.putExtra("isMine", false);
        intent.putExtra("battle", battleDetail);
        intent.putExtra("personInfo", targetGroup);
        context.startActivity(intent);
    }

    /**
     * Shared between the upload thread and the upload callbacks. setCount makes a fresh one-count
     * latch before each upload; the callback sets success and counts down to release the waiting
     * thread.
     */
    private class UploadResult {
        public boolean success = true;
        public CountDownLatch countDownLatch;

        public void setCount(int count) {
            countDownLatch = new CountDownLatch(count);
        }

        /**
         * Blocks the calling thread for up to 60 seconds waiting for the callback, then reports
         * failure when success is false.
         */
        public boolean hasError() {
            try {
                countDownLatch.await(60, TimeUnit.SECONDS);
                return !success;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Called on the executor thread, so implementations must move to the UI thread before touching
     * views, as submit does with runOnUiThread.
     */
    private interface UploadListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Uploads in a fixed order (avatar, team logo, then photo slots), waiting for each to finish
     * before starting the next, and stops at the first failure with onFail. onSuccess is called
     * only when every needed upload succeeded or none was needed.
     */
    private void uploadPhotos(UploadListener uploadListener) {
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                final UploadResult uploadResult = new UploadResult();
                if (shouldUpload(mAvatarView)) {
                    uploadResult.setCount(1);
                    uploadPhoto(mAvatarView, uploadResult);
                    if (uploadResult.hasError()) {
                        uploadListener.onFail();
                        return;
                    }
                }
                if (shouldUpload(mGroupAvatarView)) {
                    uploadResult.setCount(1);
                    uploadPhoto(mGroupAvatarView, uploadResult);
                    if (uploadResult.hasError()) {
                        uploadListener.onFail();
                        return;
                    }
                }
                // Slots with no tag or an "http" tag are skipped, so only newly picked photos are
                // sent.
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

    private boolean shouldUpload(ImageView imageView) {
        return imageView != null && imageView.getTag(R.id.path) != null && !imageView.getTag(R.id.path).toString().startsWith("http");
    }

    /**
     * Resizes the local image, posts it as image/jpeg with a catalogId form field, and on success
     * swaps the view's tag for the returned URL. postData therefore sends server URLs, and a later
     * submit will not upload the same image again. The base URL comes from the server.url system
     * property, with a fallback when it is unset.
     */
    private void uploadPhoto(final ImageView imageView, final UploadResult uploadResult) {
        String avatarPath = imageView.getTag(R.id.path).toString();
        // BitmapHelper.resizeImage is given 600 by 600 and returns the path of the file that is
        // actually uploaded.
        String compressedFile = BitmapHelper.resizeImage(avatarPath, 600, 600);
        Map<String, String> params = new HashMap<>();
        params.put("catalogId", "crm.headimg");
        FileUploadManager.getInstance()
                .uploadFile(params, compressedFile, compressedFile, "image/jpeg", System.getProperty("server.url", "http://upload.example") + "/api/fs/uploadFile/upload", new OnUploadListener() {
                    @Override
                    public void onError(FileUploadInfo uploadData, int errorType, String msg) {
                        uploadResult.success = false;
                        uploadResult.countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(FileUploadInfo uploadData, Object data) {

                        Gson gson = new Gson();
                        // The success payload is parsed as JSON into FileUploadResult, and its
                        // content's url becomes the new tag.
                        FileUploadResult r = gson.fromJson(data.toString(), FileUploadResult.class);
                        imageView.setTag(R.id.path, r.getContent().url);
                        uploadResult.success = true;
                        uploadResult.countDownLatch.countDown();
                    }
                });
    }

    /**
     * Makes sure mPersonalInfo has at least one member with a gamer, because every field below
     * writes into members.get(0).gamer. For a brand-new profile the itemId comes from mGame, which
     * only the game launch overload sets.
     */
    private void submit() {
        if (mPersonalInfo == null) {
            mPersonalInfo = new BaseInfo();
            mPersonalInfo.itemId = mGame.id;
            GroupMember member = new GroupMember();
            member.gamer = new User();
            mPersonalInfo.members = new ArrayList<>();
            mPersonalInfo.members.add(member);
        } else {
            if (mPersonalInfo.members == null || mPersonalInfo.members.size() <= 0) {
                GroupMember member = new GroupMember();
                member.gamer = new User();
                mPersonalInfo.members = new ArrayList<>();
                mPersonalInfo.members.add(member);
            }
        }
        // A linked item, when present, takes priority over any itemId set earlier.
        if (mPersonalInfo.item != null) {
            mPersonalInfo.itemId = mPersonalInfo.item.id;
        }
        mPersonalInfo.members.get(0).gamer.prosperity = mGameProsperityView.getText().toString();
        mPersonalInfo.members.get(0).gamer.agoGroup = mPastTeamView.getText().toString();
        mPersonalInfo.members.get(0).gamer.nowGroup = mNowTeamView.getText().toString();
        mPersonalInfo.members.get(0).gamer.birthday = mBirthdayView.getText().toString();
        mPersonalInfo.members.get(0).gamer.job = mJobView.getText().toString();
        mPersonalInfo.members.get(0).gamer.country = mCountryView.getText().toString();
        mPersonalInfo.members.get(0).gamer.nation = mRationView.getText().toString();
        mPersonalInfo.members.get(0).gamer.gameAccount = mGameIdView.getText().toString();
        mPersonalInfo.members.get(0).gamer.gameArchives = mGameArchiveView.getText().toString();
        mPersonalInfo.members.get(0).gamer.birthplace = mBornPlaceView.getText().toString();
        // Sex is always sent as 0, and the profile name is copied onto the gamer so both names
        // match.
        mPersonalInfo.members.get(0).gamer.sex = 0;
        mPersonalInfo.name = mNameView.getText().toString();
        mPersonalInfo.members.get(0).gamer.name = mPersonalInfo.name;
        if (mSelectedCityId != null) {
            mPersonalInfo.cityId = mSelectedCityId;
        }
        if (mSelectedProvinceId != null) {
            mPersonalInfo.provinceId = mSelectedProvinceId;
        }
        // Validation runs after the fields are copied, so a rejected submit still leaves the
        // edited values in mPersonalInfo, but nothing is uploaded or posted. The name and the game
        // ID are the two required fields.
        if (TextUtils.isEmpty(mPersonalInfo.name)) {
            ToastHelper.showToast(this, "名字不能为空");
            return;
        }
        if (TextUtils.isEmpty(mPersonalInfo.members.get(0).gamer.gameAccount)) {
            ToastHelper.showToast(this, "游戏ID不能为空");
            return;
        }
        // The same loading dialog covers both the upload and the post phases; postData changes its
        // text, and each ending path dismisses it.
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
     * Must run on the UI thread after all uploads have succeeded, so the tags already hold server
     * URLs. The avatar tag becomes iconUrl; the team logo tag is not read here.
     */
    private void postData() {
        updateLoading("正在提交个人信息");
        Object tag = mAvatarView.getTag(R.id.path);
        if (tag != null) {
            mPersonalInfo.iconUrl = tag.toString();
        }
        if (mPersonalInfo.members != null && mPersonalInfo.members.size() > 0) {
            GroupMember member = mPersonalInfo.members.get(0);
            // pics is cleared first so it is rebuilt from the current slots instead of extending
            // the old string. Example: slot tags "u1", none, "u2" give "u1,u2".
            member.gamer.pics = null;
            if (member != null && member.gamer != null) {
                for (ImageView v : mPhotoViews) {
                    tag = v.getTag(R.id.path);
                    if (tag != null) {
                        String path = tag.toString();
                        if (!TextUtils.isEmpty(member.gamer.pics)) {
                            member.gamer.pics += ",";
                            member.gamer.pics += path;
                        } else {
                            member.gamer.pics = path;
                        }
                    }
                }
            }
        }
        // The group type marks this as a person, and the coordinates are sent as they are,
        // including null.
        mPersonalInfo.setGroupType(BaseInfo.TYPE_PERSON);
        mPersonalInfo.latitude = mLatitude;
        mPersonalInfo.longitude = mLongitude;
        // The same UserService call handles both new registration and updates of an existing
        // profile.
        Call<Result<Token>> call = ApiManager.getInstance().prepare(UserService.class).updateUserInfo(mPersonalInfo);
        call.enqueue(new Callback<Result<Token>>() {
            @Override
            public void onResponse(Call<Result<Token>> call, Response<Result<Token>> response) {
                dismissLoading();
                // Success opens MainActivity, and this activity is not finished here. A body with
                // an error adds the server's message to the toast; a reply with no body shows only
                // the plain failure text.
                if (response.body() != null && response.body().noError()) {
                    MainActivity.launch(RegisterPersonalActivity.this);
                } else if (response.body() != null) {
                    showToast("注册个人账号失败," + response.body().getErrmsg());
                } else {
                    showToast("注册个人账号失败");
                }
            }

            @Override
            public void onFailure(Call<Result<Token>> call, Throwable t) {
                dismissLoading();
                showToast("注册个人账号失败");
            }
        });

    }

    /**
     * Handles only the picker result: it is ignored when cancelled, when the request code differs
     * or when data is null. The list is read from the "intent_img_list_select" extra and only its
     * first path is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 21793 && data != null) {
                //选中的图片列表
                ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
                if (selectPaths.size() > 0) {
                    String path = selectPaths.get(0);
                    Target target = new DrawableImageViewTarget(mSelectingPhotoView) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            super.setResource(resource != null && resource instanceof BitmapDrawable ? BitmapHelper.toRoundDrawable((BitmapDrawable) resource) : resource);
                        }
                    };
                    // Avatar and team logo slots get the rounded target; photo slots load the
                    // image unchanged.
                    if (mSelectingPhotoView == mAvatarView || mSelectingPhotoView == mGroupAvatarView) {
                        Glide.with(this)
                                .load(path)
                                .into(target);
                    } else {
                        Glide.with(this)
                                .load(path)
                                .into(mSelectingPhotoView);
                    }
                    // The tag is set at once, while Glide is still loading, to the local path, so
                    // shouldUpload picks this slot up on the next submit.
                    mSelectingPhotoView.setTag(R.id.path, path);
                }
            }
        }

    }
}
