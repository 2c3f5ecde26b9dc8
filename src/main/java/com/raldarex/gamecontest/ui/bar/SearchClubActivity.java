/*
 * Lets the user find a bar to view or to pick for a challenge, from four sources: by province, by
 * star rating, by keyword and by device location. Province and star choices come from context
 * menus on two header views, and each result list, grouped or flat, ends in bindData, which fills
 * the holder with group views. A location fix, from the last known one or later updates, triggers
 * a nearby query whose bars become map markers. Markers and list rows share one select listener,
 * whose action depends on the "forWhat" extra read at start-up.
 */
package com.raldarex.gamecontest.ui.bar;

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
import com.raldarex.gamecontest.dao.net.BarService;
import com.raldarex.gamecontest.dao.net.RegionService;
import com.raldarex.gamecontest.models.BarCategory;
import com.raldarex.gamecontest.models.BarInfo;
import com.raldarex.gamecontest.models.Game;
import com.raldarex.gamecontest.models.Region;
import com.raldarex.gamecontest.models.Result;
import com.raldarex.gamecontest.models.reqparams.NearByParam;
import com.raldarex.gamecontest.models.reqparams.RegionBarParam;
import com.raldarex.gamecontest.models.reqparams.RegionParam;
import com.raldarex.gamecontest.models.reqparams.SearchClubParam;
import com.raldarex.gamecontest.models.reqparams.StarBarsParam;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.user.team.ChooseGameAllActivity;
import com.raldarex.gamecontest.ui.views.ChooseBarGroupView;
import com.raldarex.gamecontest.ui.views.ChooseBarGroupView.OnMoreBarsListener;
import com.raldarex.gamecontest.ui.views.ChooseBarView;
import com.raldarex.gamecontest.ui.views.ChooseBarView.OnSelectBarListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchClubActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup mBarGroupsView;
    private View mSearchByRegionView;
    private View mSearchByStarsView;
    private View mSearchNearBy;
    /**
     * Replaced wholesale when loadRegions succeeds; until then it is empty, so the region menu
     * opens with no items.
     */
    private List<Region.Province> mProvinces = new ArrayList<>();
    /**
     * Star levels offered in the star menu; each value is also the menu item id sent to the
     * server.
     */
    private List<Integer> mStars = new ArrayList<>();
    private Game mSelectedGame;
    /**
     * Either FOR_VIEW_INFO or FOR_CHALLENGE, read from the launching intent; it decides what
     * selecting a bar does.
     */
    private int mForWhat;
    /**
     * Menu group ids that let onContextItemSelected tell which menu an item came from, since both
     * menus put raw ids in the item id.
     */
    public static final int GROUP_REGION = 1;
    public static final int GROUP_STARS = 2;
    public static final int FOR_VIEW_INFO = 0;
    public static final int FOR_CHALLENGE = 1;
    private MapView mMapView;
    /**
     * Boxed and null until the first location fix arrives through saveLocations.
     */
    private Double mLatitude;
    private Double mLongitude;
    LocationManager locationManager;
    String locationProvider;
    /**
     * Holds the bars from the latest successful nearby query.
     */
    private List<BarInfo> mNearByBars;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_bar);
        // launch(Activity) puts no extra, so that path falls back to FOR_VIEW_INFO.
        mForWhat = getIntent().getIntExtra("forWhat", FOR_VIEW_INFO);
        mStars.add(3);
        mStars.add(4);
        mStars.add(5);

        mBarGroupsView = findViewById(R.id.games_holder);

        mSearchByRegionView = findViewById(R.id.search_by_region);
        mSearchByRegionView.setOnClickListener(this);

        mMapView = findViewById(R.id.mapView);

        mSearchByStarsView = findViewById(R.id.search_stars);
        mSearchByStarsView.setOnClickListener(this);

        mSearchNearBy = findViewById(R.id.search_near_by);
        mSearchNearBy.setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        // Registering lets showContextMenu in onClick open the menus built in onCreateContextMenu.
        registerForContextMenu(mSearchByRegionView);
        registerForContextMenu(mSearchByStarsView);
        loadRegions();
        // Initial list with both province and keyword left null, shown before the user picks
        // anything.
        loadDataByRegion(null, null);

        // Location tracking starts only when both permissions are already granted; otherwise no
        // fix arrives and no markers are placed.
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            initLocation();
        }
    }

    /**
     * 使用 LocationManager 获取坐标
     */
    private void initLocation() {
        // 需要获取权限[ACCESS_FINE_LOCATION,ACCESS_COARSE_LOCATION] 并加入相应的uses-permission
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed; GPS is preferred over network when both are
        // available.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            // With neither provider enabled, no listener is registered, so locationManager stays
            // set but nothing is tracked.
            return;
        }
        // A cached fix, if any, loads nearby bars at once instead of waiting for the first update.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            saveLocations(location);
        }
        // Updates at most every 3000 ms and only after moving at least 1 metre; each one calls
        // saveLocations and queries again.
        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
    }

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

        @Override
        public void onLocationChanged(Location location) {
            saveLocations(location);
        }
    };

    /**
     * Stores the fix and queries nearby bars, so every accepted location update leads to a new
     * network request.
     */
    private void saveLocations(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        loadNearbyBars();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null means initLocation never ran for lack of permission, so there is no listener to
        // remove.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * 加载周边玩吧列表
     */
    private void loadNearbyBars() {
        NearByParam param = new NearByParam();
        param.latitude = mLatitude;
        param.longitude = mLongitude;
        Call<Result<List<BarInfo>>> call = ApiManager.getInstance().prepare(BarService.class).newByBars(param);
        call.enqueue(new Callback<Result<List<BarInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<BarInfo>>> call, Response<Result<List<BarInfo>>> response) {
                if (response.isSuccessful() && response.body().noError()) {
                    mNearByBars = response.body().getContent();
                    // One marker layout is inflated and reused for every bar.
                    View view = LayoutInflater.from(SearchClubActivity.this).inflate(R.layout.view_marker, null);
                    TextView title = view.findViewById(R.id.title);
                    for (BarInfo bar : mNearByBars) {
                        LatLng point = new LatLng(bar.latitude, bar.longitude);
                        // The title is set before each fromView call, so each bitmap shows that
                        // bar's name even though the view is shared.
                        title.setText(bar.name);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                        Bundle extra = new Bundle();
                        // The BarInfo rides on the marker so the click handler can rebuild the
                        // selection from it.
                        extra.putSerializable("group", bar);
                        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title(bar.name).extraInfo(extra);
                        mMapView.getMap().addOverlay(option);
                    }
                    // Set after the markers are added; it routes taps into the same selection path
                    // as list rows.
                    mMapView.getMap().setOnMarkerClickListener(markerListener);
                }
            }

            @Override
            public void onFailure(Call<Result<List<BarInfo>>> call, Throwable t) {

            }
        });
    }

    BaiduMap.OnMarkerClickListener markerListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Reads back the BarInfo stored under "group" when the marker was built; the key must
            // match the one used in loadNearbyBars.
            BarInfo barInfo = (BarInfo) marker.getExtraInfo().getSerializable("group");
            // Wraps the bar in a ChooseBarView so the map reuses the list's select listener
            // unchanged.
            ChooseBarView v = new ChooseBarView(SearchClubActivity.this, barInfo, mOnSelectBarListener);
            mOnSelectBarListener.onSelect(v);
            return true;
        }
    };

    private void search() {
        String keyword = ((TextView) findViewById(R.id.txt_keyword)).getText().toString();
        searchClubs(keyword);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both menus are rebuilt on each opening, so the region menu shows whatever mProvinces
        // holds at that moment.
        if (v == mSearchByRegionView) {
            for (Region.Province r : mProvinces) {
                menu.add(GROUP_REGION, r.id, 0, r.name);
            }
        } else if (v == mSearchByStarsView) {
            StringBuffer buffer = new StringBuffer();
            for (Integer star : mStars) {
                // Resets the buffer for each level; for star 4 the inner loop appends four stars,
                // giving "★★★★" with item id 4.
                buffer.setLength(0);
                for (int s = 0; s < star; s++) {
                    buffer.append("★");
                }
                menu.add(GROUP_STARS, star, 0, buffer.toString());
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // For region items the item id is the province id; for star items it is the star level,
        // e.g. 4 becomes loadDataByStars(4).
        if (item.getGroupId() == GROUP_REGION) {
            loadDataByRegion(item.getItemId(), null);
        } else if (item.getGroupId() == GROUP_STARS) {
            loadDataByStars(item.getItemId());
        }
        return super.onContextItemSelected(item);
    }

    private void loadDataByStars(int stars) {
        StarBarsParam param = new StarBarsParam();
        param.star = stars;
        Call<Result<List<BarInfo>>> call = ApiManager.getInstance().prepare(BarService.class).getBarsByStars(param);
        call.enqueue(new FlatListCallback());
    }

    private void loadRegions() {
        RegionParam param = new RegionParam();
        param.provinceId = 1;
        Call<Result<Region>> call = ApiManager.getInstance().prepare(RegionService.class).loadAllRegions(param);
        call.enqueue(new Callback<Result<Region>>() {
            @Override
            public void onResponse(Call<Result<Region>> call, Response<Result<Region>> response) {
                if (response.isSuccessful() && response.body().noError()) {
                    // Only the provinces list is kept from the response; a failure leaves the
                    // previous list in place.
                    mProvinces = response.body().getContent().provinces;
                }
            }

            @Override
            public void onFailure(Call<Result<Region>> call, Throwable t) {

            }
        });
    }

    private void loadDataByRegion(Integer provinceId, String keyword) {
        RegionBarParam param = new RegionBarParam();
        // Either value may be null; initViews passes null for both and the region menu passes null
        // as the keyword.
        param.provinceId = provinceId;
        param.searchText = keyword;
        Call<Result<List<BarCategory>>> call = ApiManager.getInstance().prepare(BarService.class).getBarsByRegion(param);
        call.enqueue(new BarCategoryCallback());
    }

    private void searchClubs(String keyword) {
        SearchClubParam param = new SearchClubParam();
        param.searchText = keyword;
        Call<Result<List<BarInfo>>> call = ApiManager.getInstance().prepare(BarService.class).search(param);
        // Unlike the two callback classes, this request shows the loading state here rather than
        // in a constructor.
        showLoading();
        call.enqueue(new Callback<Result<List<BarInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<BarInfo>>> call, Response<Result<List<BarInfo>>> response) {
                dismissLoading();
                // The flat result is wrapped in a single category with no province name or id, so
                // bindData renders it as one group.
                BarCategory category = new BarCategory();
                category.places = response.body().getContent();
                List<BarCategory> categories = new ArrayList<>();
                categories.add(category);
                bindData(categories);
            }

            @Override
            public void onFailure(Call<Result<List<BarInfo>>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Region and star choices open their menus and hide the map, while the nearby option only
        // reveals the map with whatever markers have arrived.
        if (view == mSearchByRegionView) {
            mSearchByRegionView.showContextMenu();
            mMapView.setVisibility(View.GONE);
        } else if (view == mSearchByStarsView) {
            mSearchByStarsView.showContextMenu();
            mMapView.setVisibility(View.GONE);
        } else if (view == mSearchNearBy) {
            mMapView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is read, so a cancelled pick leaves mSelectedGame unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The game arrives from ChooseGameAllActivity, started with request code 0 by
            // mOnMoreBarsListener.
            mSelectedGame = (Game) data.getSerializableExtra("game");
            if (mSelectedGame != null) {
            }
        }
    }

    private OnSelectBarListener mOnSelectBarListener = new OnSelectBarListener() {
        @Override
        public void onSelect(ChooseBarView view) {
            // Marks the chosen view before acting, both for list rows and for views built from map
            // markers.
            view.setSelected(true);
            // In challenge mode the bar goes back to the caller under "club" and this screen
            // closes; otherwise the bar's details screen opens.
            if (mForWhat == FOR_CHALLENGE) {
                Intent data = new Intent();
                data.putExtra("club", view.getBar());
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                EditBarActivity.launch(SearchClubActivity.this, view.getBar(), false);
            }
        }
    };

    private OnMoreBarsListener mOnMoreBarsListener = new OnMoreBarsListener() {
        @Override
        public void loadMore(int classId) {
            // Opens a game picker for the group's class id; its result is handled in
            // onActivityResult.
            Intent intent = new Intent(SearchClubActivity.this, ChooseGameAllActivity.class);
            intent.putExtra("classId", classId);
            startActivityForResult(intent, 0);
        }
    };

    private void bindData(List<BarCategory> barCategories) {
        // Clears earlier results first, so each query replaces the list rather than adding to it;
        // a null list leaves the holder empty.
        mBarGroupsView.removeAllViews();
        if (barCategories != null) {
            for (BarCategory c : barCategories) {
                ChooseBarGroupView view = new ChooseBarGroupView(this, c.provinceName, c.provinceId, c.places,
                        mOnSelectBarListener, mOnMoreBarsListener);
                mBarGroupsView.addView(view);
            }
        }
    }

    private class BarCategoryCallback implements Callback<Result<List<BarCategory>>> {
        /**
         * Showing the loading state at construction means it starts just before enqueue, and both
         * outcomes dismiss it.
         */
        public BarCategoryCallback() {
            showLoading();
        }

        @Override
        public void onResponse(Call<Result<List<BarCategory>>> call, Response<Result<List<BarCategory>>> response) {
            dismissLoading();
            bindData(response.body().getContent());
        }

        @Override
        public void onFailure(Call<Result<List<BarCategory>>> call, Throwable t) {
            dismissLoading();
        }
    }

    private class FlatListCallback implements Callback<Result<List<BarInfo>>> {
        public FlatListCallback() {
            showLoading();
        }

        @Override
        public void onResponse(Call<Result<List<BarInfo>>> call, Response<Result<List<BarInfo>>> response) {
            dismissLoading();
            // Same single-category wrapping as searchClubs, so star results also show as one
            // ungrouped list.
            BarCategory category = new BarCategory();
            category.places = response.body().getContent();
            List<BarCategory> categories = new ArrayList<>();
            categories.add(category);
            bindData(categories);
        }

        @Override
        public void onFailure(Call<Result<List<BarInfo>>> call, Throwable t) {
            dismissLoading();
        }
    }

    /**
     * Opens the screen without a result request, so selecting a bar opens its details.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, SearchClubActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result; with FOR_CHALLENGE the chosen bar comes back under "club"
     * with this request code.
     */
    public static void launch(Activity context, int forWhat, int requestCode) {
        Intent intent = new Intent(context, SearchClubActivity.class);
        intent.putExtra("forWhat", forWhat);
        context.startActivityForResult(intent, requestCode);
    }
}
