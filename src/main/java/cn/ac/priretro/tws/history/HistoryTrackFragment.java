/*
 * Shows one day of history for the chosen date: a list of local contact records with per-type
 * counts above it, and the device's recorded tracks drawn on a map. A change of date in afDateTime
 * reaches OnTextChanged_afDate_time through the view binding. That handler sets a one-day window
 * in startTime and endTime and calls loadHistory, which starts two independent asynchronous paths.
 * One is a background database query that ends in showStatistics. The other is a terminal lookup
 * followed by a track query that draws polylines. The window fields are reused by initData and by
 * item clicks. The polylines drawn for one window are kept in a list so that the next load can
 * remove them first.
 */
package cn.ac.priretro.tws.history;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import cn.ac.priretro.app_base.base.BaseFragment;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBean;
import cn.ac.priretro.app_base.bean.db.MeetDeviceBeanDao;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.util.ItemDecoration.LinearItemDecoration;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.app_base.util.StatusLayoutHelper;
import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.pcl_base.util.ClickUtils;
import cn.ac.priretro.pcl_base.util.SettingsStore;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws.track.DeviceInfo;
import cn.ac.priretro.tws.track.callback.TrackCallback;
import cn.ac.priretro.tws.track.util.TrackUtils;
import cn.ac.priretro.tws.bluetooth.adapter.MeetDeviceAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class HistoryTrackFragment extends BaseFragment {

    public static HistoryTrackFragment newInstance() {
        return new HistoryTrackFragment();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding fills the @BindView fields and attaches the date view's text watcher, so views
        // exist only after this. The unbinder is kept so onDestroyView can reverse the binding.
        View view = inflater.inflate(R.layout.history_track_fragement, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A TextureMapView has to receive the host's lifecycle calls, so onResume and onPause are
        // forwarded to it here.
        textureMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        textureMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is released before unbind() nulls the field.
        textureMapView.onDestroy();
        // After this every bound field, textureMapView included, is null, so later callbacks must
        // check views before using them.
        unbinder.unbind();
    }

    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.afDate_time)
    AfDate afDateTime;
    @BindView(R.id.rootViewContent)
    LinearLayout rootViewContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the header row's statistics views, which showStatistics fills or hides.
     */
    public HistoryMainHeaderViewHolder headerViewHolder;
    private MeetDeviceAdapter adapter;
    StatusLayoutManager statusLayout;

    @BindView(R.id.mapview)
    TextureMapView textureMapView ;

    private AMapTrackClient trackClient; // 轨迹服务的客户端
    private long startTime; // 查询的开始时间
    private long endTime;   // 查询的结束时间
    /**
     * Every polyline drawn for the current window; clearOverlays removes them from the map and
     * empties the list.
     */
    private List<Polyline> polylines = new LinkedList<Polyline>();
    private List<Marker> markers = new LinkedList<Marker>();


    @Override
    public final void initViews(Bundle savedInstanceState) {
        // The picker is limited to the last 14 days: 14 * 24 * 3600 * 1000 = 1,209,600,000 ms
        // before now. The cast makes the product long arithmetic.
        afDateTime.setAfhasClear(false);
        afDateTime.maxDate = System.currentTimeMillis();
        afDateTime.minDate = System.currentTimeMillis() - (long) 14 * 24 * 3600 * 1000;

        // A new client is made each time the views are set up, and queryTerminalTracks issues both
        // of its queries through it.
        trackClient = new AMapTrackClient(getContext());

        if (!ViewUtils.isNull(textureMapView)) {
            // The map view needs onCreate with the saved state before getMap is used.
            textureMapView.onCreate(savedInstanceState);
            UiSettings uiSettings = textureMapView.getMap().getUiSettings();
            uiSettings.setCompassEnabled(true);
            int language = SettingsStore.getInstance().getInt("language");
            // Stored language values above 1 switch the map labels to English; lower values leave
            // the map's default.
            if (language > 1) {
                textureMapView.getMap().setMapLanguage("en");
            }
        }

        setupMyLocation();

        statusLayout = StatusLayoutHelper.createStatusLayout(rootViewContent, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getContext()));
        adapter = new MeetDeviceAdapter();
        // The header is inflated with the list's parent for layout parameters but not attached
        // (false), because the adapter adds it as a header above the rows.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.history_track_fragement_list_header, (ViewGroup) recyclerView.getParent(), false);
        headerViewHolder = new HistoryMainHeaderViewHolder(headerView);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // The lambda's parameters shadow the adapter field; the click is passed on with the
        // adapter that raised it.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

    }

    /**
     * With no date chosen yet, today is set as the date. Otherwise the stored window is reloaded
     * only while its end is still in the future, so a window that has ended is not queried again.
     */
    @Override
    public final void initData() {
        if (afDateTime.getDateTime() == null) {
            afDateTime.setDateTime(new Date());
        } else {
            long currentTime = System.currentTimeMillis();
            if (endTime > currentTime) {
                loadHistory(startTime, endTime);
            }
        }
    }

    /**
     * Shows the device's own location on the map, updated at a 2000 ms interval, with the accuracy
     * circle's fill and outline made transparent. It is also called when a track query finds no
     * tracks, which turns the layer back on after drawing had turned it off.
     */
    private void setupMyLocation() {
        if (!ViewUtils.isNull(textureMapView)) {
            textureMapView.getMap().setMyLocationEnabled(true);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            textureMapView.getMap().setMyLocationStyle(myLocationStyle);
        }
    }

    @OnTextChanged(R.id.afDate_time)
    public void OnTextChanged_afDate_time() {
        // A cleared date shows a prompt dialog instead of loading anything.
        Date date = afDateTime.getDateTime();
        if (date == null) {
            DialogUtils.showConfirmDialog(getContext(), StringUtils.getString(R.string.history_choose_date_hint));
            statusLayout.b();
        } else {
            startTime = date.getTime();
            // The window is exactly one day from the chosen time: 24 * 3600 * 1000 = 86,400,000
            // ms. A date at 00:00 gives a window ending at 00:00 the next day.
            endTime = startTime + 24 * 3600 * 1000;
            loadHistory(startTime, endTime);
        }

    }

    private void loadHistory(long startTime, long endTime) {
        // The camera first centres on the last known location at zoom 15, tilt 0 and bearing 15.
        // Track results may move it later.
        AMapLocation location = LocationUtils.getLastLocation();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 15, 0, 15));
        if (!ViewUtils.isNull(textureMapView)) {
            textureMapView.getMap().moveCamera(cameraUpdate);
        }

        statusLayout.a();
        // The contact records inside the window are read newest-first off the main thread. The
        // result is handed to showStatistics together with this call's endTime.
        Utils.runInBackground(new Utils.BackgroundTask((Utils.Callback<List>) list -> showStatistics(endTime, list)) {
            @Override
            public List<MeetDeviceBean> doInBackground() {
                AppComponent appComponent = AppComponent.getInstance();
                List<MeetDeviceBean> list = appComponent.daoSession.getMeetDeviceBeanDao().queryBuilder()
                        .where(MeetDeviceBeanDao.Properties.ContactTime.between(startTime, endTime))
                        .orderDesc(MeetDeviceBeanDao.Properties.ContactTime)
                        .build().list();
                return list;
            }
        });

        // Overlays from the previous window are removed before the new track query, so tracks from
        // different days don't pile up on the map.
        clearOverlays();
        queryTerminalTracks(startTime, endTime);
    }

    /**
     * Fills the header statistics and the list from a finished query. The afDateTime check drops a
     * result that arrives after onDestroyView has unbound the views.
     */
    private void showStatistics(long endTime, List list) {
        if (this.afDateTime != null) {
            // Counts are shown only for a window that has already ended. For a window that is
            // still open, the statistics block is hidden but the list is still filled.
            if (endTime < System.currentTimeMillis()) {
                this.headerViewHolder.layoutStatistics.setVisibility(View.VISIBLE);
                this.headerViewHolder.txtHistoryStatistics.setVisibility(View.VISIBLE);
                this.headerViewHolder.txtTotal.setText(String.valueOf(list.size()));
                // Type 9 is counted in slot 6 and type 8 in slot 1, and every other type uses its
                // own number as the index. For example, types 1, 8, 9 and 3 give slot 1 = 2, slot
                // 3 = 1 and slot 6 = 1, with a total of 4. Only slots 1 to 7 are displayed.
                int[] typeArray = new int[8];
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    MeetDeviceBean meetDeviceBean = (MeetDeviceBean) iterator.next();
                    if (meetDeviceBean.getType() == 9) {
                        typeArray[6]++;
                    } else if (meetDeviceBean.getType() == 8) {
                        typeArray[1]++;
                    } else {
                        typeArray[meetDeviceBean.getType()]++;
                    }
                }

                headerViewHolder.txtTypeNum1.setText(String.valueOf(typeArray[1]));
                headerViewHolder.txtTypeNum2.setText(String.valueOf(typeArray[2]));
                headerViewHolder.txtTypeNum3.setText(String.valueOf(typeArray[3]));
                headerViewHolder.txtTypeNum4.setText(String.valueOf(typeArray[4]));
                headerViewHolder.txtTypeNum5.setText(String.valueOf(typeArray[5]));
                headerViewHolder.txtTypeNum6.setText(String.valueOf(typeArray[6]));
                headerViewHolder.txtTypeNum7.setText(String.valueOf(typeArray[7]));
            } else {
                this.headerViewHolder.layoutStatistics.setVisibility(View.GONE);
            }

            adapter.setNewData(list);

            statusLayout.a.a();
        }
    }

    /**
     * Clicks that ClickUtils.isValidClick rejects, with a 1000 ms argument, are ignored. A record
     * whose peer id type is zero or more opens the detail page with its id as PeerDeviceId. A
     * record with a negative type sends the same id as PeerBluetoothMac, but only if the id is
     * non-empty. Both routes pass the record's type, ClickType 3 and the current window.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ClickUtils.isValidClick(view, 1000)) return;
        MeetDeviceBean bean = (MeetDeviceBean) adapter.getData().get(position);
        if (bean != null){
            if (bean.getPeerDeviceIdType() >= 0) {
                ARouter.getInstance().build("/History/HistoryDetail")
                        .withString("PeerDeviceId", bean.getPeerDeviceId())
                        .withInt("UserType", bean.getType())
                        .withInt("ClickType", 3)
                        .withLong("StartTime", startTime)
                        .withLong("EndTime", endTime)
                        .navigation();
            } else {
                if (!StringUtils.isEmpty(bean.getPeerDeviceId())) {
                    ARouter.getInstance().build("/History/HistoryDetail")
                            .withString("PeerBluetoothMac", bean.getPeerDeviceId())
                            .withInt("UserType", bean.getType())
                            .withInt("ClickType", 3)
                            .withLong("StartTime", startTime)
                            .withLong("EndTime", endTime)
                            .navigation();
                }
            }
        }
    }

    /**
     * Runs two chained asynchronous queries. The terminal for this service and device id is looked
     * up first, and only a successful lookup that finds an existing terminal leads to the track
     * query. The startTime and endTime used are this method's parameters, captured by the
     * callbacks, not the fields.
     */
    private void queryTerminalTracks(long startTime, long endTime) {
        TrackCallback onTrackListener = new TrackCallback() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse response) {
                if (response.isSuccess()) {
                    if (response.isTerminalExist()) {
                        long terminalId = response.getTid();
                        //设置轨迹查询参数
                        QueryTrackRequest request = new QueryTrackRequest(
                                TrackUtils.serviceId,
                                terminalId,
                                -1,
                                startTime, endTime,
                                1,
                                0,
                                100,
                                0,
                                0,
                                5000,
                                1,
                                1,
                                100);
                        trackClient.queryTerminalTrack(request, new TrackCallback() {
                            @Override
                            public void onQueryTrackCallback(QueryTrackResponse response) {
                                if (response.isSuccess()) {
                                    List<Track> tracks = response.getTracks();
                                    if (tracks != null && !tracks.isEmpty()) {
                                        // Stays true only if every returned track has a null or
                                        // empty point list.
                                        boolean noPoints = true;
                                        for (Track track : tracks) {
                                            final List<Point> trackPoints = track.getPoints();
                                            if (trackPoints != null && trackPoints.size() > 0) {
                                                noPoints = false;
                                                // 在地图上绘制该条轨迹并移动视角
                                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                LatLng absoluteLatLng;
                                                PolylineOptions po = new PolylineOptions();
                                                po.color(Color.BLUE).width(20);
                                                if (trackPoints.size() > 0) {
                                                    if (!ViewUtils.isNull(textureMapView)) {
                                                        // The own-location layer is switched off once a
                                                        // track is drawn; setupMyLocation turns it back on
                                                        // when a later query finds no tracks.
                                                        textureMapView.getMap().setMyLocationEnabled(false);
                                                    }
                                                }
                                                for (Point point : trackPoints) {
                                                    absoluteLatLng = new LatLng(point.getLat(), point.getLng());
                                                    po.add(absoluteLatLng);
                                                    builder.include(absoluteLatLng);
                                                }


                                                if (!ViewUtils.isNull(textureMapView)) {
                                                    Polyline polyline = textureMapView.getMap().addPolyline(po);
                                                    // Recorded so that clearOverlays can remove this
                                                    // line on the next load.
                                                    polylines.add(polyline);
                                                    // The camera fits the track's bounds with 30 px
                                                    // padding, and a second call then requests zoom
                                                    // level 15.
                                                    textureMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
                                                    textureMapView.getMap().animateCamera(CameraUpdateFactory.zoomTo(15));
                                                }
                                            }
                                        }

                                        // Nothing was drawn, so the distance summary is skipped.
                                        if (noPoints) {
                                            Log.e(tag, "所有轨迹都无轨迹点，请尝试放宽过滤限制，如：关闭绑路模式");
                                            return;
                                        }


                                        StringBuilder stringBuilder = new StringBuilder();
                                        stringBuilder.append("共查询到").append(tracks.size()).append("条轨迹，每条轨迹行驶距离分别为：");
                                        for (Track track : tracks) {
                                            stringBuilder.append(track.getDistance()).append("m,");
                                        }
                                        // The list of tracks is non-empty here, so there is at
                                        // least one trailing comma to drop. Tracks of 1200 m and
                                        // 300 m end the log line as "1200m,300m".
                                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                        Log.w(tag, stringBuilder.toString());
                                    } else {
                                        Log.e(tag, "未获取到轨迹");
                                        // No tracks were returned, so the own-location layer is
                                        // restored.
                                        setupMyLocation();
                                    }

                                } else {
                                    Log.e(tag, "查询历史轨迹失败，" + response.getErrorMsg());
                                }
                            }
                        });
                    } else {
                        Log.e(tag, "Terminal不存在");
                    }
                }
            }
        };
        // 先查询终端，再查询该终端在时间段内的轨迹
        trackClient.queryTerminal(new QueryTerminalRequest(TrackUtils.serviceId, DeviceInfo.deviceId), onTrackListener);
    }

    /**
     * Each overlay is removed from the map before the lists are emptied, so a later call never
     * removes the same overlay twice.
     */
    private void clearOverlays() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }

        for (Marker markerProxy :
                markers) {
            markerProxy.remove();
        }
        markers.clear();

        polylines.clear();
    }
}
