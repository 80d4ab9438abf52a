/*
 * Lets the user pick a venue location on a Baidu map and returns its name and coordinates to the
 * caller. A venue text passed in as "venue_detail" is forward-geocoded within the city field.
 * Otherwise the first location fix centres the map and reverse-geocodes the user's position into
 * the text box. Tapping the map places a marker and reverse-geocodes the tapped point. The geocode
 * callback, the first used location fix and map taps all write mStringLatitude and
 * mStringLongitude, and the last one to write wins. The confirm button returns the text box
 * contents together with those coordinates.
 */
package com.weltelor.ui.activity.ReleaseCourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

public class CourseAddressActivity extends Activity implements OnGetGeoCoderResultListener  {
    private GeoCoder mSearch = null;
    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;
    
    private ImageView mImageViewBack;
    private LinearLayout mLinearLayoutSubmit;
    private EditText mEditTextDtails;
    /**
     * City passed to the forward geocode of the passed-in venue text; only that search uses it.
     */
    private String city = "上海";
    /**
     * Venue text. A non-empty initial value both starts the forward geocode and stops location
     * fixes from moving the map; it is reassigned from the text box on confirm.
     */
    private String mStringDtail;
    /**
     * Coordinates are kept as decimal strings, for example 31.2 becomes "31.2". Both must be
     * non-empty before confirm returns a result.
     */
    private String mStringLatitude;
    private String mStringLongitude;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Cleared after the first fix that is used to centre the map, so later fixes only update the
     * location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private boolean IsSearchSucess = false;
    public MyLocationListenner myListener = new MyLocationListenner();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_address);
        ValidityUtils.initSystemBar(this);
        InitView();
        // Read before the location client starts, because the location listener checks it to
        // decide whether to centre on the user.
        mStringDtail = getIntent().getStringExtra("venue_detail");
        
        /**
         * 获取地图控件引用
         */
        mBaiduMap = mMapView.getMap();
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        // The activity itself receives the result of the forward geocode started below.
        mSearch.setOnGetGeoCodeResultListener(this);
        
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        // 开启定位图层
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll coordinates match the Baidu map, so fixes can be drawn and returned without
        // conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms, and each fix updates the location dot.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // When a venue text was passed in, it is shown and geocoded so the map moves to it; the
        // result arrives in onGetGeoCodeResult.
        if (!TextUtils.isEmpty(mStringDtail)) {
            mEditTextDtails.setText(mStringDtail);
            mSearch.geocode(new GeoCodeOption().city(city).address(mStringDtail));
        }
        RegisterLinsenter();
    }

    private void InitView() {
        mImageViewBack = (ImageView) findViewById(R.id.activity_course_address_back);
        mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_course_address_queren);
        mEditTextDtails = (EditText) findViewById(R.id.activity_course_address_details_edit);
        mMapView = (MapView) findViewById(R.id.activity_course_address_details_map);
    }
    
    @Override
    protected void onPause() {
        // The MapView needs the activity's lifecycle calls forwarded to it.
        mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        //停止定位
        mLocClient.stop();
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Setting the field to null is what the location listener checks to drop fixes that arrive
        // after destroy.
        mMapView = null;
        mSearch.destroy();
        super.onDestroy();
    }
    
    private void RegisterLinsenter() {
        mImageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();    
            }
        });
        mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text box wins over any earlier value, so a name the user edited is returned
                // with whichever coordinates were set last.
                mStringDtail = mEditTextDtails.getText().toString();                
                if(TextUtils.isEmpty(mStringDtail)) {
                    MyToast.ShowToast(CourseAddressActivity.this, "请输入场馆名称!");
                } else if(TextUtils.isEmpty(mStringLongitude) || TextUtils.isEmpty(mStringLatitude)){
                    MyToast.ShowToast(CourseAddressActivity.this, "地址获取失败!,请重新输入或者选择!");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("venue_detail", mStringDtail);
                    intent.putExtra("latitude", mStringLatitude);
                    intent.putExtra("longitude", mStringLongitude);
                    // Callers must check for result code 8 and read the extras venue_detail,
                    // latitude and longitude, the last two as strings.
                    setResult(8, intent);
                    finish();
                }     
            }
        });
        //地图点击事件处理
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                // Clearing first keeps a single marker on the map.
                mBaiduMap.clear();
                LatLng points = new LatLng(latitude, longitude);
                // The coordinates are stored at tap time, before the address lookup, so confirm
                // works even if the reverse geocode fails.
                mStringLatitude = latitude + "";
                mStringLongitude = longitude + "";
                MarkerOptions options = new MarkerOptions().position(points).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                mBaiduMap.addOverlay(options);
                // A separate GeoCoder is used for each tap, so its result only fills the text box
                // and does not reach the activity's own handlers.
                GeoCoder geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                op.location(latLng);
                geoCoder.reverseGeoCode(op);
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {                        
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        // On failure the text box keeps its previous contents, while the tapped
                        // coordinates stay stored.
                        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                            Toast.makeText(CourseAddressActivity.this, "抱歉，未能找到结果，请手动点击地图选择位置", Toast.LENGTH_LONG).show();
                            IsSearchSucess = false;
                        } else {
                            mEditTextDtails.setText(result.getAddress());
                            IsSearchSucess = true;
                        }     
                    }
                });
            }
        });
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On failure the stored coordinates are left unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(CourseAddressActivity.this, "抱歉，未能找到结果，请手动点击地图选择位置",
                    Toast.LENGTH_LONG).show();
            IsSearchSucess = false;
        } else {
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                    .getLocation()));
            IsSearchSucess = true;
            LatLng ll = new LatLng(result.getLocation().latitude,
                    result.getLocation().longitude);
            // In this handler only a successful forward geocode updates the stored coordinates.
            mStringLatitude = result.getLocation().latitude + "";
            mStringLongitude = result.getLocation().longitude + "";
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            
        }
     }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Moves the marker and the view to the result but, unlike the forward geocode handler,
        // does not store coordinates.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(CourseAddressActivity.this, "抱歉，未能找到结果，请手动点击地图选择位置",
                    Toast.LENGTH_LONG).show();
            IsSearchSucess = false;
        } else {
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                    .getLocation()));
            IsSearchSucess = true;
            LatLng ll = new LatLng(result.getLocation().latitude,
                    result.getLocation().longitude);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            
        }
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only a fix arriving while no venue text is set centres the map and fills in the
            // coordinates. isFirstLoc stays true while the text is non-empty, so a confirm with an
            // empty text box clears mStringDtail and lets the next fix do this.
            if (isFirstLoc && TextUtils.isEmpty(mStringDtail)) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // These overwrite any coordinates from a tap made before the first fix was used.
                mStringLatitude = location.getLatitude() + "";
                mStringLongitude = location.getLongitude() + "";
                
                LatLng ls = new LatLng(location.getLatitude(), location.getLongitude());
                GeoCoder geoCoder = GeoCoder.newInstance();
                ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                op.location(ls);
                geoCoder.reverseGeoCode(op);
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {                    
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        // Fills the text box with the reverse-geocoded address of the user's
                        // position.
                        mEditTextDtails.setText(result.getAddress());
                        
                    }
                });
            }
        }
        
    }
}
