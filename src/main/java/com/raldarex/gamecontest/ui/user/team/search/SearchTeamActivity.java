/*
 * Lets the user find a team by province, by keyword, from a profession-flagged or international
 * list, or on a map of nearby teams, then acts on the chosen team according to the launch purpose.
 * initViews reads the purpose and game from the intent, wires the buttons, starts loading the
 * province list and an unfiltered region list, and starts location updates when both location
 * permissions are held. Each list request enqueues a Retrofit call whose callback rebuilds
 * mGameGroupsView through bindData. Location fixes go through saveLocations to loadNearbyTeams,
 * which adds markers to the map. Taps on list rows and on map markers both end in
 * mOnSelectTeamListener.
 */
package com.raldarex.gamecontest.ui.user.team.search;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.dao.net.ApiManager;
import com.raldarex.gamecontest.dao.net.RegionService;
import com.raldarex.gamecontest.dao.net.TeamService;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.Region;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.TeamCategory;
import com.raldarex.gamecontest.models.reqparams.InternationalTeamParam;
import com.raldarex.gamecontest.models.reqparams.NearByParam;
import com.raldarex.gamecontest.models.reqparams.RegionParam;
import com.raldarex.gamecontest.models.reqparams.RegionTeamParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.competition.ZJActivity;
import com.raldarex.gamecontest.ui.user.personal.RegisterPersonalActivity;
import com.raldarex.gamecontest.ui.user.team.ChooseGameAllActivity;
import com.raldarex.gamecontest.ui.views.ChooseTeamGroupView;
import com.raldarex.gamecontest.ui.views.ChooseTeamView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索战队
 */
public class SearchTeamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Context-menu group id for province items, which onContextItemSelected uses to recognise
     * them.
     */
    public static final int GROUP_REGION = 1;
    public static final int GROUP_CHINA = 2;
    public static final int GROUP_INTERNATION = 3;
    private View mSearchByRegionView;
    private View mSearchChina;
    private View mSearchInternational;
    private View mSearchNearBy;
    private Game mSelectedGame;
    private Game mTargetGame;
    private ViewGroup mGameGroupsView;
    private View mBtnNext;
    private MapView mMapView;
    /**
     * Boxed so they stay null until saveLocations receives the first fix.
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * Starts empty, so the province menu has no items until loadRegions replaces this list.
     */
    private List<Region.Province> mProvinces = new ArrayList<>();
    private List<GroupInfo> mNearByGroups;
    /**
     * Read from the launch intent with default 0, which the one-argument launch produces and which
     * falls into the last branch of mOnSelectTeamListener.
     */
    private int mPurpose;
    /**
     * Set only by initLocation, so it stays null when the permissions are missing; onDestroy
     * checks for that.
     */
    LocationManager locationManager;
    String locationProvider;
    /**
     * Every fix stores the coordinates and sends a new nearby request.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            saveLocations(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Reads the GroupInfo that loadNearbyTeams stored under "group" and wraps it in a
     * ChooseTeamView, so a map tap follows the same selection path as a list row; returning true
     * consumes the click.
     */
    BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            GroupInfo groupInfo = (GroupInfo) marker.getExtraInfo().getSerializable("group");
            ChooseTeamView v = new ChooseTeamView(SearchTeamActivity.this, groupInfo, mOnSelectTeamListener);
            mOnSelectTeamListener.onSelect(v);
            return true;
        }
    };
    /**
     * With TYPE_ZJCX the team opens in ZJActivity. Otherwise group type 0 opens
     * RegisterPersonalActivity and type 1 finishes this activity, and any other type does nothing.
     * Only the last branch marks the view as selected.
     */
    private ChooseTeamView.OnSelectTeamListener mOnSelectTeamListener = new ChooseTeamView.OnSelectTeamListener() {
        @Override
        public void onSelect(final ChooseTeamView view) {
            GroupInfo groupInfo = view.getTeam();
            int type = groupInfo.getGroupType();
            if(mPurpose == UserManager.TYPE_ZJCX) {
                ZJActivity.launch(SearchTeamActivity.this, view.getTeam());
            } else if(mPurpose == UserManager.TYPE_FQTZ) {
                //发起对战
                switch (type) {
                    case 0:
                        RegisterPersonalActivity.launch(SearchTeamActivity.this, groupInfo, false);
                        break;
                    case 1:
                        finish();
                        break;
                }
            } else {
                view.setSelected(true);
                switch (type) {
                    case 0:
                        RegisterPersonalActivity.launch(SearchTeamActivity.this, groupInfo, false);
                        break;
                    case 1:
                        finish();
                        break;

                }
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_team);
        mPurpose = getIntent().getIntExtra("purpose", 0);
        // Null after the one-argument launch; each request then catches the resulting exception
        // and leaves itemId unset.
        mTargetGame = (Game) getIntent().getSerializableExtra("game");
        mGameGroupsView = (ViewGroup) findViewById(R.id.games_holder);
        mMapView = (MapView) findViewById(R.id.mapView);
        mSearchByRegionView = findViewById(R.id.search_by_region);
        mSearchByRegionView.setOnClickListener(this);
        mSearchChina = findViewById(R.id.search_china);
        mSearchChina.setOnClickListener(this);
        mSearchInternational = findViewById(R.id.search_internation);
        mSearchInternational.setOnClickListener(this);
        mSearchNearBy = findViewById(R.id.search_near_by);
        mSearchNearBy.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Registering lets onClick open the province menu with showContextMenu; a long press opens
        // the same menu.
        registerForContextMenu(mSearchByRegionView);
        // Both requests are asynchronous, so the province menu stays empty until loadRegions
        // responds; the region list is first loaded with no province.
        loadRegions();
        loadDataByRegion(null, null);
        //获取位置信息
        if(hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        }
    }

    /**
     * 初始化地址
     */
    private void initLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> list = locationManager.getProviders(true);
        // GPS is preferred over network. If neither is enabled, the method returns without
        // registering the listener.
        if (list.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            //不存在
            return;
        }
        // The last known fix triggers a nearby request at once, before any update arrives.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            //保存
            saveLocations(location);
        }
        //设置监听器，自动更新信息 3000ms 间隔
        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
    }

    private void saveLocations(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        loadNearbyTeams();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the permissions were missing at start.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    private void search() {
        // Hides the map so that the list results are visible.
        mMapView.setVisibility(View.GONE);
        String keyword = ((TextView)findViewById(R.id.txt_keyword)).getText().toString();
        searchByKeyword(keyword);
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, SearchTeamActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param purpose {@link UserManager#TYPE_FQTZ} {@link UserManager#TYPE_ZJCX}
     */
    public static void launch(Activity context, int purpose, Game game) {
        Intent intent = new Intent(context, SearchTeamActivity.class);
        intent.putExtra("purpose", purpose);
        intent.putExtra("game", game);
        context.startActivity(intent);
    }

    /**
     * 获取附近的战队信息，显示在地图上
     */
    private void loadNearbyTeams() {
        NearByParam param = new NearByParam();
        param.latitude = mLatitude;
        param.longitude = mLongitude;
        try {
            // If mTargetGame is null or its id is not numeric, the exception is swallowed and the
            // request goes out without itemId.
            param.itemId = Integer.parseInt(mTargetGame.id);
        } catch (Exception e) {}
        Call<Result<List<GroupInfo>>> call = ApiManager.getInstance().prepare(TeamService.class)
                .nearByTeams(param);
        call.enqueue(new Callback<Result<List<GroupInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<GroupInfo>>> call, Response<Result<List<GroupInfo>>> response) {
                // Needs both an HTTP success and noError in the body; any other response, and any
                // failure (onFailure is empty), leaves the map unchanged.
                if(response.isSuccessful() && response.body().noError()) {
                    mNearByGroups = response.body().getContent();
                    // One inflated view is reused for every team: its title is set, then fromView
                    // renders it into a new bitmap, so each marker carries its own label.
                    View view = LayoutInflater.from(SearchTeamActivity.this).inflate(R.layout.view_marker, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    for (GroupInfo g : mNearByGroups) {
                        LatLng point = new LatLng(g.latitude, g.longitude);
                        title.setText(g.name);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                        Bundle extra = new Bundle();
                        // Under the key that markerListener reads back.
                        extra.putSerializable("group", g);
                        OverlayOptions option = new MarkerOptions()
                                .position(point)
                                .icon(bitmap)
                                .title(g.name)
                                .extraInfo(extra);
                        //在地图上添加Marker，并显示
                        mMapView.getMap().addOverlay(option);
                    }
                    // Set after the markers are added, replacing any earlier marker listener.
                    mMapView.getMap().setOnMarkerClickListener(markerListener);
                }
            }

            @Override
            public void onFailure(Call<Result<List<GroupInfo>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Menu items are built when the menu opens, so provinces that arrive later appear on the
        // next open. Each item id is the province id.
        if(v == mSearchByRegionView) {
            for (Region.Province r: mProvinces) {
                menu.add(GROUP_REGION, r.id, 0, r.name);
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the province id set in onCreateContextMenu, passed on as the filter.
        if(item.getGroupId() == GROUP_REGION) {
            loadDataByRegion(item.getItemId(), null);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 加载地区数据
     */
    private void loadRegions() {
        RegionParam param = new RegionParam();
        // Province id is fixed at 1 for this request.
        param.provinceId = 1;
        Call<Result<Region>> call = ApiManager.getInstance().prepare(RegionService.class).loadAllRegions(param);
        call.enqueue(new Callback<Result<Region>>() {
            @Override
            public void onResponse(Call<Result<Region>> call, Response<Result<Region>> response) {
                if(response.isSuccessful() && response.body().noError()) {
                    // The list is replaced only on success with noError; on any failure the menu
                    // stays as it was.
                    mProvinces = response.body().getContent().provinces;
                }
            }

            @Override
            public void onFailure(Call<Result<Region>> call, Throwable t) {

            }
        });
    }

    /**
     * 加载地区的战队数据
     */
    private void loadDataByRegion(Integer provinceId, String keyword) {
        RegionTeamParam param = new RegionTeamParam();
        // Null when called from initViews, so that first request carries no province.
        param.provinceId = provinceId;
        try {
            param.itemId = Integer.parseInt(mTargetGame.id);
        } catch (Exception e) {}
        param.cityId = null;
        try {
            param.itemId = Integer.parseInt(mTargetGame.id);
        } catch (Exception e) {}
        Call<Result<List<TeamCategory>>> call = ApiManager.getInstance().prepare(TeamService.class).queryByRegion(param);
        // The callback shows the loading indicator in its constructor, that is, before the call is
        // enqueued.
        call.enqueue(new TeamCategoryCallback());
    }

    private void searchByKeyword(String keyword) {
        RegionTeamParam param = new RegionTeamParam();
        param.searchText = keyword;
        try {
            param.itemId = Integer.parseInt(mTargetGame.id);
        } catch (Exception e) {}
        Call<Result<List<GroupInfo>>> call = ApiManager.getInstance().prepare(TeamService.class).query(param);
        // Balanced by dismissLoading in both onResponse and onFailure.
        showLoading();
        call.enqueue(new Callback<Result<List<GroupInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<GroupInfo>>> call, Response<Result<List<GroupInfo>>> response) {
                dismissLoading();
                List<TeamCategory> categories = new ArrayList<TeamCategory>();
                TeamCategory category = new TeamCategory();
                // An HTTP error status goes to onFailure; the result is wrapped in one category
                // with no city name so that bindData can show it as a flat list.
                category.groups = response.body().getContent();
                categories.add(category);
                bindData(categories);
            }

            @Override
            public void onFailure(Call<Result<List<GroupInfo>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * The caller sets either the profession or the international flag; this method only adds the
     * game id.
     */
    private void loadInternationalTeams(InternationalTeamParam param) {
        try {
            param.itemId = Integer.parseInt(mTargetGame.id);
        } catch (Exception e) {}
        Call<Result<List<GroupInfo>>> call = ApiManager.getInstance().prepare(TeamService.class).getInternationalTeams(param);
        // FlatListCallback wraps the flat list in one category so bindData can show it.
        call.enqueue(new FlatListCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            mSelectedGame = (Game) data.getSerializableExtra("game");
            if(mSelectedGame != null) {

            }
        }
    }

    /**
     * Clears first, so each result replaces the one before. Categories whose groups are null or
     * empty are skipped, so an empty result leaves the holder blank.
     */
    private void bindData(List<TeamCategory> teamCategories) {
        mGameGroupsView.removeAllViews();
        if(teamCategories != null) {
            for (TeamCategory c : teamCategories) {
                if(c.groups != null && c.groups.size() > 0) {
                    // Each non-empty category becomes one group view, headed by its city name,
                    // with the same selection and "more" listeners.
                    ChooseTeamGroupView view = new ChooseTeamGroupView(SearchTeamActivity.this, c.cityName, c.cityId, c.groups, mOnSelectTeamListener, mOnMoreTeamsListener);
                    mGameGroupsView.addView(view);
                }
            }
        }
    }

    /**
     * Shows loading when it is constructed, so each instance must reach onResponse or onFailure
     * for the indicator to be dismissed.
     */
    private class TeamCategoryCallback implements Callback<Result<List<TeamCategory>>> {

        public TeamCategoryCallback() {
            showLoading();
        }

        @Override
        public void onResponse(Call<Result<List<TeamCategory>>> call, Response<Result<List<TeamCategory>>> response) {
            dismissLoading();
            // Unlike the nearby request, there is no noError check; an HTTP error status goes
            // to onFailure.
            bindData(response.body().getContent());
        }

        @Override
        public void onFailure(Call<Result<List<TeamCategory>>> call, Throwable t) {
            dismissLoading();
        }
    }

    /**
     * The single category it builds leaves cityName and cityId at their defaults.
     */
    private class FlatListCallback implements Callback<Result<List<GroupInfo>>> {

        public FlatListCallback() {
            showLoading();
        }

        @Override
        public void onResponse(Call<Result<List<GroupInfo>>> call, Response<Result<List<GroupInfo>>> response) {
            dismissLoading();
            TeamCategory category = new TeamCategory();
            // As with the keyword search, the body content is used without a noError check.
            category.groups = response.body().getContent();
            List<TeamCategory> categories = new ArrayList<TeamCategory>();
            categories.add(category);
            bindData(categories);
        }

        @Override
        public void onFailure(Call<Result<List<GroupInfo>>> call, Throwable t) {
            dismissLoading();
        }
    }

    /**
     * A group's "more" action opens ChooseGameAllActivity for that class id with request code 0;
     * its result comes back through onActivityResult.
     */
    private ChooseTeamGroupView.OnMoreTeamsListener mOnMoreTeamsListener = new ChooseTeamGroupView.OnMoreTeamsListener() {
        @Override
        public void loadMore(int classId) {
            Intent intent = new Intent(SearchTeamActivity.this, ChooseGameAllActivity.class);
            intent.putExtra("classId", classId);
            startActivityForResult(intent, 0);
        }
    };

    /**
     * Opens SearchNearByTeamActivity, which is separate from the in-page map that mSearchNearBy
     * reveals.
     */
    public void searchNearByTeam(View view) {
        Intent intent = new Intent(this, SearchNearByTeamActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v == mSearchByRegionView) {
            // Opens the province menu, then hides the map so that the list area shows.
            mSearchByRegionView.showContextMenu();
            mMapView.setVisibility(View.GONE);
        } else if(v == mSearchChina) {
            InternationalTeamParam param = new InternationalTeamParam();
            // mSearchChina sends the profession flag, while mSearchInternational sends the
            // international flag.
            param.profession = true;
            loadInternationalTeams(param);
            mMapView.setVisibility(View.GONE);
        } else if(v == mSearchInternational) {
            InternationalTeamParam param = new InternationalTeamParam();
            param.international = true;
            mMapView.setVisibility(View.GONE);
            loadInternationalTeams(param);
        } else if(v == mSearchNearBy) {
            // Only shows the map. Markers come from location fixes, so it stays empty until one
            // arrives or if location is unavailable.
            mMapView.setVisibility(View.VISIBLE);
        }
    }
}
