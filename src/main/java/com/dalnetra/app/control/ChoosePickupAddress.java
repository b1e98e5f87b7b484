package com.dalnetra.app.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.PickupAddrListAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.PickupAddressEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 选择自提点  */
public class ChoosePickupAddress extends BasicActivity {

    ListView pickup_addrlist;
    List<PickupAddressEntity> addrList;
    public TextView tv_refresh;
    public LinearLayout ll_root_network_error;
    public String CheckedShopCode;//已选择的门店code
    PickupAddrListAdapter pickupAddrListAdapter;


    private double myLatitude;
    private double myLongitude;

    private boolean isFirstIn = true;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    String teminalLatlng = "";
    String myLatlng = "";//我自己的经纬度
    /*存放距离*/
    List<Double> distances = new ArrayList<Double>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pickupaddr);


        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        initView();
    }

    private void initView() {

        CheckedShopCode = getIntent().getStringExtra("ShopCode");
        pickup_addrlist = (ListView) findViewById(R.id.pickup_addrlist);
        ll_root_network_error = (LinearLayout) findViewById(R.id.ll_root_network_error);
        /*上去服务器请求数据*/
        requestStoreAddrList();
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoreAddrList();
            }
        });


        pickup_addrlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PickupAddressEntity", addrList.get(position));
                data.putExtras(bundle);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    class AddrListCallback extends AbstractCallback {

        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            ll_root_network_error.setVisibility(View.GONE);
            pickup_addrlist.setVisibility(View.VISIBLE);
            setAddrData(result.getResultString());
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            ll_root_network_error.setVisibility(View.VISIBLE);
            pickup_addrlist.setVisibility(View.GONE);
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }


    }

    class getDistanceCallback extends AbstractCallback {

        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            setDistance(result.getResultString());
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(result);
        }


    }


    /*获取百度的两个经纬度之间的距离*/
    private String getDistanceURL(String origins, String destinations) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        //返回的数据格式
        params.add(new BasicNameValuePair("output", "json"));
        // 起点坐标
        params.add(new BasicNameValuePair("origins", origins));
        //终点坐标，多个用竖线隔开
        params.add(new BasicNameValuePair("destinations", destinations));
        // ak
        params.add(new BasicNameValuePair("ak", "YOUR_BAIDU_AK"));
        // mcode
        params.add(new BasicNameValuePair("mcode", "YOUR_BAIDU_MCODE"));

        String paramStr = ParamUtil.concatGetParams(params); // 拼接参数
        return "https://api.map.baidu.com/direction/v1/routematrix" + paramStr;
    }

    /*解析数据*/
    private void setAddrData(String netResult) {

        addrList = new ArrayList<PickupAddressEntity>();
        Gson gson = new Gson();
        Type type = new TypeToken<List<PickupAddressEntity>>() {
        }.getType();
        addrList = gson.fromJson(netResult, type);
    }

    /*解析距离数据*/
    private void setDistance(String distanceResult) {
        try {

            JSONObject dis = new JSONObject(distanceResult);
            int status = dis.optInt("status");
            String message = dis.optString("message");
            if (status == 0) {
                JSONObject res = dis.getJSONObject("result");

                JSONArray elements = res.getJSONArray("elements");

                for (int i = 0; i < elements.length(); i++) {
                    JSONObject array_item = (JSONObject) elements.get(i);
                    JSONObject dis_d = array_item.getJSONObject("distance");
                    double dis_value = dis_d.optDouble("value");
                    distances.add(dis_value);

                }
                if (pickupAddrListAdapter != null) {
                    pickupAddrListAdapter.setDistances(distances);
                }
            } else {
                ToastUtil.showCenter(message, this);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /*向网络请求数据*/
    private void requestStoreAddrList() {

        showLoadingDialog(null, true);

        AddrListCallback c = new AddrListCallback();
        getMessageHandler().put(c.hashCode(), c);
        String sUrl = Const.URL_GET_STOREADDRESS + StatisticsUtil.getStatisticsEntity(getApplication()).toString();
        HttpRequest req = new HttpRequest(null, c.hashCode(), sUrl, getMessageHandler());
        addTask(c.hashCode(), req);
        req.start();
    }

    /*请求百度，获取距离*/
    private void requestDistance(String origins, String destinations) {
        showLoadingDialog(null, true);

        getDistanceCallback c = new getDistanceCallback();
        getMessageHandler().put(c.hashCode(), c);


        HttpRequest req = new HttpRequest(null, c.hashCode(), getDistanceURL(origins, destinations), getMessageHandler());
        addTask(c.hashCode(), req);
        req.start();
    }


    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            myLatitude = location.getLatitude();
            myLongitude = location.getLongitude();


            if (isFirstIn) {


                if (addrList != null) {
                    pickupAddrListAdapter = new PickupAddrListAdapter(ChoosePickupAddress.this, addrList, CheckedShopCode);
                    pickup_addrlist.setAdapter(pickupAddrListAdapter);
                    for (int i = 0; i < addrList.size(); i++) {
                        teminalLatlng = teminalLatlng + "|" + addrList.get(i).getLat() + "," + addrList.get(i).getLng();
                    }
                    myLatlng = myLatitude + "," + myLongitude;
                    // 去掉开头的竖线
                    if (teminalLatlng.length() > 0) {
                        teminalLatlng = teminalLatlng.substring(1, teminalLatlng.length());
                    }
                    requestDistance(myLatlng, teminalLatlng);
                    isFirstIn = false;
                }
            }


        }
    }

}
