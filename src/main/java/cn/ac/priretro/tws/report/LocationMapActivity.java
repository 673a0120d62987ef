/*
 * Lets the user pick a place on a map and returns it to the caller as an AddressSelectEvent on
 * EventBus. The map moves to the last known device location, a typed search tip, a tapped row of
 * nearby POIs, or wherever the user drags the camera. These paths call reverseGeocode, which
 * overwrites the one shared event with coordinates, administrative names and a community string;
 * the device-location path does so only when its POI search finds something. A camera stop caused
 * by the user also reloads the POI list. Moves the code starts itself clear cameraSyncEnabled, so
 * their stop is skipped once. The toolbar button posts the current event and closes the activity.
 */
package cn.ac.priretro.tws.report;

import android.animation.ObjectAnimator;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.event.AddressSelectEvent;
import cn.ac.priretro.app_base.util.ItemDecoration.LinearItemDecoration;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.pcl_base.util.SettingsStore;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.report.adapter.AddressAdapter;
import cn.ac.priretro.tws.report.adapter.TipSearchAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Reached through ARouter at "/Map/Location"; callers pass requestCode as an int extra.
 */
@Route(path = "/Map/Location")
public class LocationMapActivity extends BaseActivity {

    private AMap map;

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_center_location)
    ImageView mIvCenterLocation;
    @BindView(R.id.input_location)
    AutoCompleteTextView inputLocation;
    @BindView(R.id.btn_toolbar_right)
    Button saveAddress;

    /**
     * Nearby-POI list; each successful POI search or 3000 m reverse geocode replaces its data and
     * resets checkedPosition to 0.
     */
    AddressAdapter addressAdapter;
    private UiSettings uiSettings;
    private Marker marker;
    /**
     * Filled by ARouter injection in onCreate and copied into the event by every successful
     * reverseGeocode.
     */
    @Autowired
    int requestCode;

    ObjectAnimator centerAnimator;

    /**
     * Replaced on every searchPois call; only the latest query and search are kept.
     */
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    /**
     * Single event built up by reverseGeocode callbacks and posted as-is by onReturnAddress; each
     * successful lookup overwrites all of its fields.
     */
    private AddressSelectEvent addressSelectEvent;

    /**
     * Row whose check image is shown; onAddressItemClick hides that row's image before marking the
     * new row, and both list reloads reset it to 0.
     */
    int selectedIndex = 0;
    /**
     * When false, the next onCameraChangeFinish skips its lookups and then sets it back to true,
     * so a move the code started is not treated as a user drag. It starts false, so the first
     * camera stop is skipped too.
     */
    boolean cameraSyncEnabled = false;
    /**
     * Zoom used by moveCamera; starts at 18 and then follows the zoom of the last user-driven
     * camera stop.
     */
    float zoomLevel = 18;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_map);
        ButterKnife.bind(this);
        // Injection reads the launching intent and must happen before anything uses requestCode.
        ARouter.getInstance().inject(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.report_location_title));

        // White rounded background for the search box: eight radii, an x and a y for each corner,
        // all 60 px; the zero-width stroke draws no border.
        int color = Color.parseColor("#FFFFFF");
        float radius = 60;
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(outerR);
        drawable.setColor(color);
        drawable.setStroke(0,color);
        inputLocation.setBackground(drawable);

        // MapView needs the activity's lifecycle forwarded, starting with onCreate before getMap;
        // the overrides further down forward resume, pause, save and destroy.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        // A stored language value above 1 switches map labels to English; otherwise the map's
        // default stays.
        if (SettingsStore.getInstance().getInt("language") > 1) {
            map.setMapLanguage("en");
        }
        // Built-in zoom and my-location buttons are hidden and the scale bar kept; with the
        // my-location layer off, the position is shown by the marker from updateMarker.
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        map.setMyLocationEnabled(false);


        // Bounces the centre pin 80 px up and back over 800 ms; it is started only when not
        // already running, so rapid camera stops do not restart it midway.
        centerAnimator = ObjectAnimator.ofFloat(mIvCenterLocation, "translationY", 0.0F, -80.0F, 0.0F);
        centerAnimator.setDuration(800L);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(this));
        addressAdapter = new AddressAdapter();
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(this::onAddressItemClick);

        addressSelectEvent = new AddressSelectEvent();
        saveAddress.setText(R.string.report_location_submit);

        // Only onCameraChangeFinish acts; intermediate camera changes are ignored.
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public final void onCameraChangeFinish(CameraPosition cameraPosition) {

                // With sync on, a camera stop refreshes from the new centre: the POI list by a
                // 3000 m reverse geocode, the list again by searchPois, and the event by a 500 m
                // reverseGeocode with no name, so the nearest POI supplies the community.
                if (cameraPosition != null) {

                    if (cameraSyncEnabled) {
                        mIvLocation.setImageResource(R.mipmap.location_gps_green);
                        zoomLevel = cameraPosition.zoom;

                        GeocodeSearch search = new GeocodeSearch(LocationMapActivity.this);
                        // Whichever of this result and the searchPois result arrives later is what
                        // the list ends up showing.
                        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 3000, "autonavi");
                        search.getFromLocationAsyn(regeocodeQuery);
                        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                List<PoiItem> list = new ArrayList<>();
                                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                                    if (regeocodeResult != null) {
                                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                                        // The POIs are added as returned, so an empty result
                                        // clears the list.
                                        list.addAll(address.getPois());
                                        addressAdapter.setNewData(list);
                                        selectedIndex = 0;
                                        addressAdapter.checkedPosition=0;
                                    }
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                            }
                        });
                        if (centerAnimator != null && !centerAnimator.isRunning()) {
                            centerAnimator.start();
                        }

                        AMapLocation location = LocationUtils.getLastLocation();
                        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        // City falls back to an empty string when no device location is cached.
                        searchPois("", location != null ? location.getCity() : "", latLonPoint);
                        reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude, "");
                    }
                }
                // Runs whether or not the lookups ran, so a stop after a code-driven move re-arms
                // sync for the user's next drag.
                if (!cameraSyncEnabled) {
                    cameraSyncEnabled = true;
                }
            }
        });

        inputLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();
                AMapLocation location = LocationUtils.getLastLocation();
                // Tips are requested only when a last device location exists, because its city
                // scopes the query; setCityLimit(false) still allows results from other cities.
                if (location != null) {
                    InputtipsQuery inputquery = new InputtipsQuery(newText, location.getCity());
                    inputquery.setCityLimit(false);//不限制在当前城市
                    Inputtips inputTips = new Inputtips(LocationMapActivity.this.getApplicationContext(), inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {

                        @Override
                        public void onGetInputtips(List<Tip> list, int rCode) {
                            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                                ArrayList<Tip> tips = new ArrayList<>();
                                if (list != null) {
                                    for (Tip tip : list) {
                                        // Tips without coordinates are dropped, which lets
                                        // onInputTipClick read getPoint without a null check.
                                        if (tip != null && tip.getPoint() != null) {
                                            tips.add(tip);
                                        }
                                    }
                                    // A new adapter is built for each response; on a failed code
                                    // or a null list the old suggestions stay.
                                    TipSearchAdapter tipSearchAdapter = new TipSearchAdapter(LocationMapActivity.this.getApplicationContext(), tips);
                                    inputLocation.setAdapter(tipSearchAdapter);
                                    tipSearchAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputLocation.setOnItemClickListener((adapterView, view, position, id) -> onInputTipClick(adapterView, view, position, id));
        // Starts on the device's last known position; that move's camera stop is skipped because
        // locateCurrentPosition clears sync.
        locateCurrentPosition();
    }

    /**
     * Moves the map to the chosen tip and passes the tip's name to reverseGeocode, so the
     * community becomes the street followed by that name.
     */
    private void onInputTipClick(AdapterView<?> adapterView, View view, int position, long id) {
        // As for a list pick, sync is turned off so the camera stop keeps the tip's name.
        cameraSyncEnabled = false;
        Tip tip = (Tip)adapterView.getItemAtPosition(position);
        LatLonPoint pointXY = tip.getPoint();
        moveCamera(pointXY.getLatitude(), pointXY.getLongitude());
        reverseGeocode(pointXY.getLatitude(), pointXY.getLongitude(), tip.getName());
    }

    /**
     * Handles a tap on a nearby-POI row: moves the map there, records snippet plus title as the
     * place name, clears the search box and moves the check mark. Example: tapping row 3 while row
     * 0 is checked hides row 0's image, shows row 3's and sets selectedIndex to 3.
     */
    private void onAddressItemClick(BaseQuickAdapter adapter, View view, int position) {
        cameraSyncEnabled = false;
        PoiItem poi = (PoiItem) adapter.getData().get(position);
        mIvLocation.setImageResource(R.mipmap.location_gps_green);
        moveCamera(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
        reverseGeocode(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude(), poi.getSnippet() + poi.getTitle());
        // Clearing the box also fires onTextChanged, which sends a tips request for an empty
        // string when a last location exists.
        inputLocation.setText("");
        addressAdapter.checkedPosition = position;

        // The previously checked row's view may be absent, hence the null check before hiding its
        // image.
        ImageView imageView = (ImageView) adapter.getViewByPosition(recyclerView,selectedIndex,R.id.imageView);
        if(imageView!=null){
            imageView.setVisibility(View.INVISIBLE);
        }
        imageView = view.findViewById(R.id.imageView);
        imageView.setVisibility(View.VISIBLE);
        selectedIndex = position;
    }

    /**
     * Recentres on the cached device location, draws the marker there and loads POIs within 1000
     * m. With no cached location nothing moves, but sync is still cleared, so the next camera stop
     * is skipped.
     */
    private void locateCurrentPosition() {
        cameraSyncEnabled = false;
        AMapLocation location = LocationUtils.getLastLocation();
        if (location != null) {
            moveCamera(location.getLatitude(), location.getLongitude());
            updateMarker(location.getLatitude(), location.getLongitude());
            searchPois("", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * Animates to the point at the current zoomLevel, so a jump keeps the zoom of the last
     * user-driven stop.
     */
    private void moveCamera(double lat, double lng) {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomLevel));
        }
    }

    /**
     * The marker is created once, draggable and with the blue icon; later calls only move it, each
     * followed by runOnDrawFrame.
     */
    private void updateMarker(double lat, double lng) {
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.location_blue)))
                    .draggable(true));
        }
        marker.setPosition(new LatLng(lat, lng));
        map.runOnDrawFrame();
    }

    private void searchPois(String keyword, String city, LatLonPoint point) {
        // Pipe-separated POI type codes, passed as the query's type filter.
        String LIFE_TYPE = "010000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|170000|180000|190000|200000";
        poiQuery = new PoiSearch.Query(keyword, LIFE_TYPE, city);
        poiQuery.setDistanceSort(true);//是否按照距离排序
        // Results come sorted by distance, up to 50 in one page.
        poiQuery.setPageSize(50);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                List<PoiItem> list = new ArrayList<>();
                if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null) {
                    if (poiResult.getQuery() != null) {
                        if (!poiResult.getPois().isEmpty()) {
                            reverseGeocode(point.getLatitude(), point.getLongitude(), poiResult.getPois().get(0).getSnippet() + poiResult.getPois().get(0).getTitle());
                        }
                        list.addAll(poiResult.getPois());
                        addressAdapter.setNewData(list);
                        selectedIndex = 0;
                        addressAdapter.checkedPosition=0;
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        // Limits the search to a 1000 m circle around point; the callback above also reads point.
        if (point != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(point, 1000, true));
        }
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The black icon marks the view as centred on the device location; list taps and user camera
     * stops set it back to green.
     */
    @OnClick(R.id.iv_location)
    protected void onLocationGpsClick() {
        mIvLocation.setImageResource(R.mipmap.location_gps_black);
        locateCurrentPosition();
        inputLocation.setText("");
    }

    /**
     * Looks up the address within 500 m of lat/lng and, on success, overwrites every field of the
     * shared event. When placeName is empty and POIs are found, the community is the first POI's
     * snippet plus title. Otherwise it is the street plus placeName; a tip named "Park" gives the
     * street name followed by "Park". A failed lookup leaves earlier values. With several lookups
     * in flight, the last callback to arrive decides what gets posted.
     */
    private void reverseGeocode(double lat, double lng, String placeName) {
        GeocodeSearch search = new GeocodeSearch(LocationMapActivity.this);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(lat, lng), 500, "autonavi");
        search.getFromLocationAsyn(regeocodeQuery);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (regeocodeResult != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        // Without a given name the nearest POI describes the place
                        if (StringUtils.isEmpty(placeName) && !address.getPois().isEmpty()) {
                            PoiItem poiItem = address.getPois().get(0);
                            // requestCode is echoed back, and altitude is always 0.0.
                            addressSelectEvent.setRequestCode(requestCode);
                            addressSelectEvent.setLongitude(lng);
                            addressSelectEvent.setLatitude(lat);
                            addressSelectEvent.setAltitude(0.0);
                            addressSelectEvent.setCountry(address.getCountry());
                            addressSelectEvent.setProvince(address.getProvince());
                            addressSelectEvent.setCity(address.getCity());
                            addressSelectEvent.setDistrict(address.getDistrict());
                            addressSelectEvent.setCommunity(poiItem.getSnippet() + poiItem.getTitle());
                        } else {
                            addressSelectEvent.setRequestCode(requestCode);
                            addressSelectEvent.setLongitude(lng);
                            addressSelectEvent.setLatitude(lat);
                            addressSelectEvent.setAltitude(0.0);
                            addressSelectEvent.setCountry(address.getCountry());
                            addressSelectEvent.setProvince(address.getProvince());
                            addressSelectEvent.setCity(address.getCity());
                            addressSelectEvent.setDistrict(address.getDistrict());
                            // Otherwise the community is the street plus the given name, if any.
                            addressSelectEvent.setCommunity(address.getStreetNumber().getStreet() + placeName);
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
    }

    /**
     * Posts whatever the event holds now and closes. If no lookup has succeeded yet, this is the
     * event created in onCreate, with none of its setters called.
     */
    @OnClick(R.id.btn_toolbar_right)
    protected void onReturnAddress() {
        EventBus.getDefault().post(addressSelectEvent);
        finish();
    }
}
