// Stand-in for the Baidu location SDK's client (not on any registry), the phone's position as a device gives it. The
// system property duida.location sets where the phone is, "<latitude>,<longitude>" (bd09ll), by default a street
// corner of 郑州市金水区 near the operator's organizations; "off" turns the phone's location off, so that every
// request answers without a fix. A fix names its province, city, district and address after the nearest place of the
// stand-ins' place list (PlaceList). Each start or request answers on the main thread after the moment a fix takes,
// and again every scan span of 1000 ms or more while the client stays started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** where the phone is when duida.location doesn't say: 郑州市金水区, by 花园路 and 农业路 */
    public static final String DEFAULT_POSITION = "34.7805,113.6765";
    /** how long a fix takes, in milliseconds */
    private static final long FIX_MS = 500;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        answer(FIX_MS);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * @return 0 when the request was taken, 1 when the client is not started
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        answer(FIX_MS);
        return 0;
    }

    /** Hands each listener the phone's position after that delay, and again every scan span while started. */
    private void answer(long delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = position(option);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
                if (started && option.getScanSpan() >= 1000) {
                    answer(option.getScanSpan());
                }
            }
        }, delay);
    }

    /** The phone's position now, as the option asks for it: a fix, or none while location is off. */
    static BDLocation position(LocationClientOption option) {
        BDLocation location = new BDLocation();
        String setting = System.getProperty("duida.location", "").trim();
        if ("off".equals(setting)) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        String[] at = (setting.isEmpty() ? DEFAULT_POSITION : setting).split(",");
        LatLng point = new LatLng(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim()));
        location.setLocType(option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        location.setRadius(30);
        PlaceList.Place place = PlaceList.nearest(point);
        if (option.isNeedAddress() && place != null) {
            location.setProvince(place.province);
            location.setCity(place.city);
            location.setDistrict(place.district);
            location.setAddrStr(place.fullAddress());
        }
        if (option.isNeedLocationPoiList()) {
            List<Poi> pois = new ArrayList<Poi>();
            for (PlaceList.Place near : PlaceList.near(point, 1000, null)) {
                pois.add(new Poi(near.toPoiInfo().uid, near.name, 1 - PlaceList.metres(point, near.location) / 1000, near.address));
            }
            location.setPoiList(pois);
        }
        return location;
    }
}
