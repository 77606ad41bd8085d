/*
 * Stand-in for the AMap search SDK's GeocodeSearch: hands reverse geocoding on to Android's
 * Geocoder. The lookup runs on a background thread and the listener is answered on the main
 * thread with rCode 1000 and the address's first line, or with a null result and an error code:
 * 1800 when the lookup fails with an IOException, 1901 for a bad point or no address found.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "amap";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_IO_ERROR = 1800;
    private static final int CODE_NO_ADDRESS = 1901;

    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.geocoder = new Geocoder(context.getApplicationContext());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code;
                try {
                    LatLonPoint point = query.getPoint();
                    List<Address> addresses = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty()) {
                        code = CODE_NO_ADDRESS;
                    } else {
                        result = new RegeocodeResult(new RegeocodeAddress(addresses.get(0).getAddressLine(0)));
                        code = CODE_SUCCESS;
                    }
                } catch (IllegalArgumentException e) {
                    code = CODE_NO_ADDRESS;
                } catch (IOException e) {
                    code = CODE_IO_ERROR;
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
