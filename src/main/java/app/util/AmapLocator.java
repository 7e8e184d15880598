/*
 * Runs a single high-accuracy location fix with the AMap SDK and hands the result to a
 * caller-supplied function as a map of strings. The constructor creates the client and installs
 * the listener and options. locate stores the callback, shows a loading dialog when the context is
 * an Activity, and starts locating. The listener builds the map, invokes the callback, dismisses
 * the dialog, then stops and destroys the client.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import app.imageupload.LoadingDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 高德定位
 */
public final class AmapLocator {

    public final AMapLocationClient locationClient;

    public final Context context;

    public LoadingDialog progressDialog;

    /**
     * Replaced on each locate call; the listener reads it when the result arrives.
     */
    public Function1<? super Map<String, String>, Unit> callback;

    public AmapLocator(Context ctx) {
        super();
        this.context = ctx;
        this.locationClient = new AMapLocationClient(ctx.getApplicationContext());
        setupLocationListener();
    }

    public final void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * 定位回调
     * 会在map里返回如下字段用于定位：
     * longitude
     * latitude
     * address
     * errorCode
     */
    public final void locate(Function1<? super Map<String, String>, Unit> callback) {
        this.callback = callback;
        // A dialog needs an Activity; with any other context, locating starts without one.
        if (context instanceof Activity) {
            progressDialog = new LoadingDialog(context, "正在定位中");
            progressDialog.showDialog();
        }
        locationClient.startLocation();
    }

    //设置定位参数
    public final void setupLocationListener() {
        locationClient.setLocationListener(new AMapLocationListener() {
            // 定位结果回调
            @Override
            public final void onLocationChanged(AMapLocation aMapLocation) {
                Logger.info(TAG, "onLocationChanged() called with: aMapLocation = [" + aMapLocation + "]");
                // 返回字段
                Map<String, String> map = new HashMap<String, String>();

                // A null location still yields a map, with errorCode "-1" and a retry message in
                // detail, so a set callback runs either way.
                if (aMapLocation != null) {
                    // 街道
                    String street = aMapLocation.getStreet();
                    // 关联位置信息
                    String address = aMapLocation.getAddress();

                    map.put("street", street);
                    map.put("address", address);
                    map.put("latitude", String.valueOf(aMapLocation.getLatitude()));
                    map.put("longitude", String.valueOf(aMapLocation.getLongitude()));
                    // Non-null results carry the SDK's own error code; coordinates and address are
                    // filled in even when that code reports a failure.
                    map.put("errorCode", String.valueOf(aMapLocation.getErrorCode()));
                    map.put("detail", aMapLocation.getLocationDetail());
                } else {
                    // 定位失败
                    map.put("errorCode", "-1");
                    map.put("detail", "定位失败，请重试");
                }
                // 回传定位结果
                Function1<? super Map<String, String>, Unit> callback = AmapLocator.this.callback;
                if (callback != null) {
                    callback.invoke(map);
                }
                // 关闭进度转轮
                LoadingDialog progressDialog = AmapLocator.this.progressDialog;
                if (progressDialog != null) {
                    progressDialog.dismissDialog();
                }
                // 停止定位
                AmapLocator.this.stopLocation();
                // The client is stopped and then destroyed after the first result, whatever that
                // result holds.
                AmapLocator.this.destroy();
            }
        });
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One-shot mode matches the stop and destroy in the listener; setNeedAddress requests the
        // fields read into street and address.
        option.setOnceLocation(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        locationClient.setLocationOption(option);
    }

    public final void destroy() {
        locationClient.onDestroy();
    }

    /**
     * Public, mutable log tag used by the listener.
     */
    public static String TAG = "AMapLocationUtil";

    /**
     * Holds no members and is not instantiated in this class.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
