/*
 * Reports the device location to a server whenever an observed LocationListener notifies its
 * observers. update reads the user id, client id, optional province, city and district, and the
 * coordinates from the listener. It encodes the place names as UTF-8 URL values and appends all
 * pairs to Const.URL_LOCATION through ParamUtil.concatGetParams. It then starts an HttpRequest on
 * that URL.
 */
package com.dalnetra.app.link.location;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LocationObserver implements Observer {
    @Override
    public void update(Observable observable, Object data) {
        // The cast assumes the observer is only registered on a LocationListener, and the data
        // argument is ignored.
        LocationListener listener = (LocationListener) observable;
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("UserId", listener.getUserId()));
        params.add(new BasicNameValuePair("ClientId", listener.getClientId()));
        // Each place name is encoded in its own try block, so a failure drops only that one field
        // and the request is still sent. A null name omits its key entirely.
        try {
            if (null != listener.getProvince()) {
                params.add(new BasicNameValuePair("Province", URLEncoder.encode(listener.getProvince(), "utf-8")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (null != listener.getCity()) {
                params.add(new BasicNameValuePair("City", URLEncoder.encode(listener.getCity(), "utf-8")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (null != listener.getArea()) {
                params.add(new BasicNameValuePair("District", URLEncoder.encode(listener.getArea(), "utf-8")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Coordinates are always sent as plain decimal text, so 31.2304 becomes "31.2304", with no
        // URL encoding.
        params.add(new BasicNameValuePair("Latitude", Double.toString(listener.getLatitude())));
        params.add(new BasicNameValuePair("Longitude", Double.toString(listener.getLongitude())));
        String url = Const.URL_LOCATION + ParamUtil.concatGetParams(params);
        // The request is fire-and-forget: this method never reads the response.
        new HttpRequest(url).start();
    }
}
