/*
 * Lets the user pick up orders at a counter identified by a scanned code. The "qrCode" intent
 * extra is first resolved on the server to a shop code and a counter code; these are then used to
 * fetch the pending pickup orders and, after the user selects some, to confirm the chosen
 * consignments. Each request registers its callback with the activity's message handler under the
 * callback's hashCode, queues an HttpRequest under the same key and starts it. When the user is
 * not logged in, a login screen runs between the two lookups, and onActivityResult resumes the
 * flow. Replies switch the screen among list, empty and network-error views, and a successful
 * confirm opens a dialog that counts down and then closes the activity.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.PickupOrderListAdapter;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.PickUpPkgItem;
import com.dalnetra.app.imageloader.IdFactoryUtil;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.URLUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePickupOrder extends BasicActivity implements View.OnClickListener {
    private final static String TAG = "ChoosePickOrder";
    ListView pickup_orderlist;
    PickupOrderListAdapter pickupOrderListAdapter;
    /**
     * Orders from the last list reply. This stays null until a reply parses, and it is replaced
     * only after a whole Data array parses. Its indexes match the adapter rows, which onClick
     * relies on when it matches selections.
     */
    List<PickUpPkgItem> pkgList;
    /**
     * This is the confirm button of whichever dialog is showing. It must be assigned before the
     * countdown starts, because the handler rewrites its label.
     */
    Button surebtn;
    /**
     * Both dialogs share this field. While it is non-null, neither dialog method builds a new
     * dialog, and each dismiss path resets it to null.
     */
    private PopupWindow popupWindow;
    private LinearLayout contentView;
    private LinearLayout llContent;
    /**
     * The scanned code is kept for the refresh retry. The shop and counter codes from the first
     * reply are reused for the order list, the retry after login and the confirm request.
     */
    private String url_qrCode="";
    private String shopCode="";
    private String counterCode="";

    private LinearLayout ll_root_network_error;
    /**
     * This is the request code for the login screen. onActivityResult resumes loading only for
     * this code together with RESULT_OK.
     */
    private static final int RCode = 8; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pickuporder);
        initView();
    }


    /**
     * The handler is created during activity construction, so it runs on the main thread and may
     * touch surebtn, which the Timer thread must not. Each message carries the seconds left. At 0
     * it closes the dialog and the activity and stops the timer.
     */
    class myHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int counting = msg.what;
            surebtn.setText("好的 ( " + counting + "s ) ");
            if (counting == 0) {
                popupWindow.dismiss();
                popupWindow = null;
                finish();
                timer.cancel(); //弹出框消失之后取消定时器
            }
        }
    }

    Timer timer;
    /**
     * This seconds counter is shared with the timer task. It starts at 5 and is decremented before
     * each send, so the first tick shows 4.
     */
    int count = 5;
    myHandler handler = new myHandler();
    /**
     * The task is scheduled with the current time as its first run and a 1000 ms period. Messages
     * 4, 3, 2, 1 and 0 therefore arrive at about 0, 1, 2, 3 and 4 seconds, so the dialog closes
     * itself roughly four seconds after it opens.
     */
    TimerTask tTask = new TimerTask() {
        @Override
        public void run() {
            count--;
            Message mes = handler.obtainMessage();
            mes.what=count;
            handler.sendMessage(mes);
        }
    }; //弹出框停留五秒钟后弹出退出

    
    
    /**
     * Resolves the scanned code to shop and counter codes. The URL is the base constant, then the
     * qrCode parameter built by ParamUtil, then the statistics string. ShopCounterCallback
     * dismisses the loading dialog.
     */
    private void getShopCounter(String qrCode){
        showLoadingDialog(null, false);
        ShopCounterCallback callback = new ShopCounterCallback();
        // One hashCode ties together the message handler entry, the HttpRequest and the task
        // entry, so the reply is routed back to this callback.
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair param1 = new BasicNameValuePair("qrCode", qrCode);
        params.add(param1);
        String getUrl = Const.URL_GETSHOPCOUNTER;
        String urlParam = ParamUtil.concatGetParams(params);
        String statParam = StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        getUrl += urlParam+statParam;
        HttpRequest httpReq = new HttpRequest(null, callback.hashCode(), getUrl, getMessageHandler());
        addTask(callback.hashCode(), httpReq);
        httpReq.start();
    }
    
    private void initView() {
        pickup_orderlist = (ListView) findViewById(R.id.pickup_orderlist);
        pickupOrderListAdapter = new PickupOrderListAdapter(this);
        findViewById(R.id.surepickup_btn).setOnClickListener(this);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        ll_root_network_error = (LinearLayout) findViewById(R.id.ll_root_network_error);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        // A missing extra gives null, and null is passed on unchanged as the qrCode parameter.
        url_qrCode = getIntent().getStringExtra("qrCode");
        getShopCounter(url_qrCode);
    }

    /**
     * 解析Json
     *
     * @param jsonString
     */
    private void parseData(String jsonString) {
        try {
            /**
             * 1、先解析第一层
             */
            JSONObject jsonObject = new JSONObject(jsonString);
            // Code "1" only toasts a login prompt and does not return, so the reply still goes
            // through the checks below.
            String Code = jsonObject.optString("Code");
            if (Code.equals("1")) {
                ToastUtil.showCenter("请先登录", this);
            }
            
            boolean Result = jsonObject.optBoolean("Result");
            String Message = jsonObject.optString("Message");

            /**
             * 无自提单
             */
            if (Code.equals("0") && !Result) {
                showEmptyOrder();
                showNoPickupOrderDialog(Message);
                return;
            }

            /**
             * 2、再解析外层的Data
             */
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            //商品订单列表
            List<PickUpPkgItem> pkgItemList = new ArrayList<PickUpPkgItem>();

            // getJSONArray throws when Data is missing or is not an array. Any reply other than
            // the no-orders case that lacks an order array therefore ends in the catch below.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PickUpPkgItem pickUpPkgItem = new PickUpPkgItem();
                    JSONObject order = (JSONObject) jsonArray.get(i);
                    JSONArray order_array = order.getJSONArray("ConsignSubList");

                    // Each order gets three parallel lists with one entry per ConsignSubList item,
                    // so index j of the pictures, ware codes and quantities describes the same
                    // item. Each Picture gets a fresh id and an image URL passed through
                    // URLUtil.handleImageUrl.
                    List<Picture> pictures = new ArrayList<Picture>();
                    List<String> wareCodeList = new ArrayList<String>();
                    List<Integer> qtyList = new ArrayList<Integer>();

                    //解析第二层
                    for (int j = 0; j < order_array.length(); j++) {
                        JSONObject ConsignSubList_Obj = (JSONObject) order_array.get(j);
                        String ConsignCode = ConsignSubList_Obj.optString("ConsignCode");
                        String Pic = ConsignSubList_Obj.optString("Pic");
                        // A missing Qty becomes 0 through optInt.
                        int Qty = ConsignSubList_Obj.optInt("Qty");
                        String WareCode = ConsignSubList_Obj.optString("WareCode");
                        String WareName = ConsignSubList_Obj.optString("WareName");
                        Picture picture = new Picture(IdFactoryUtil.getInstance().genId(),
                                URLUtil.handleImageUrl(Pic));
                        pictures.add(picture);
                        wareCodeList.add(WareCode);
                        qtyList.add(Qty);
                    }
                    String ConsignCode = order.optString("ConsignCode");
                    String OrderCode = order.optString("OrderCode");
                    int PackageCount = order.optInt("PackageCount");
                    String PayStatusName = order.optString("PayStatusName");
                    int ConsignSubCount = order.optInt("ConsignSubCount");
                    // optDouble gives NaN when SumAmt is missing or not numeric.
                    double SumAmt = order.optDouble("SumAmt");

                    pickUpPkgItem.setConsignCode(ConsignCode);
                    pickUpPkgItem.setOrderCode(OrderCode);
                    pickUpPkgItem.setPackageCount(PackageCount);
                    pickUpPkgItem.setPayStatusName(PayStatusName);
                    pickUpPkgItem.setSumAmt(SumAmt);
                    pickUpPkgItem.setConsignSubCount(ConsignSubCount);
                    pickUpPkgItem.setPictures(pictures);
                    pickUpPkgItem.setWareCodes(wareCodeList);
                    pickUpPkgItem.setQty(qtyList);
                    pkgItemList.add(pickUpPkgItem);
                }
                // The list is swapped in only after every order has parsed, so an exception midway
                // keeps the previous list.
                pkgList = pkgItemList;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse error switches to the network-error view, and its refresh link restarts
            // the flow from getShopCounter.
            showNetErro();
            toastCenter(R.string.request_fail);
        }
    }

    /**
     * Handles the counter lookup. A connection failure shows the error view with its refresh link.
     * A non-OK HTTP reply only toasts and leaves the views as they are.
     */
    class ShopCounterCallback extends AbstractCallback {
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            showNetErro();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult srt) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult srt) {
            // Dismisses the loading dialog before the base class handles the reply.
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(srt);
        }

        @Override
        public void onResponseJson(SimpleResult srt) {
            super.onResponseJson(srt);
            // The content views are shown before the body is checked, so a failing code still
            // leaves the list area visible.
            showNetOK();
            try{
                JSONObject jsonObject = new JSONObject(srt.getResultString());
                String Message = jsonObject.optString("Message");
                String Code = jsonObject.optString("Code");
                boolean Result = jsonObject.optBoolean("Result");
                // Success requires Code "0" and Result true. The codes are saved before the login
                // check so that onActivityResult can reuse them.
                if (Code.equals("0") && Result) {
                    JSONObject Data = jsonObject.getJSONObject("Data");
                    shopCode = Data.optString("ShopCode");
                    counterCode = Data.optString("CounterCode");
                    boolean isLogin = LoginUtil.getInstance().isLogin(getApplicationContext());
                    if (!isLogin) {
                        Intent intent = new Intent(ChoosePickupOrder.this, LoginActivity.class);
                        // Loading resumes only when the login screen returns RESULT_OK under
                        // RCode. Otherwise the screen stays without a list.
                        startActivityForResult(intent,RCode);
                        return;
                    }
                    requestPickupOrderList(shopCode, counterCode);
                }else{
                    // Any other code toasts the server message. A parse error here is only logged.
                    ToastUtil.showCenter(Message,ChoosePickupOrder.this);
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 获取待自提的订单
     *
     * @param shopCode
     * @param countCode
     */
    private void requestPickupOrderList(String shopCode, String countCode) {

        // Uses the same request pattern as getShopCounter, with the counter code sent under the
        // key countCode. OrderListCallback hands the reply to setPkgData.
        showLoadingDialog(null, false);
        OrderListCallback callback = new OrderListCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair param1 = new BasicNameValuePair("shopCode", shopCode);
        BasicNameValuePair param2 = new BasicNameValuePair("countCode", countCode);
        params.add(param1);
        params.add(param2);
        String getUrl = Const.URL_GET_PICKUPORDER;
        String urlParam = ParamUtil.concatGetParams(params);
        String statParam = StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        getUrl += urlParam + statParam;
        HttpRequest httpReq = new HttpRequest(null, callback.hashCode(), getUrl, getMessageHandler());
        addTask(callback.hashCode(), httpReq);
        httpReq.start();
    }

    /**
     * Works like ShopCounterCallback, except that a reply reaching onResponseJson goes straight to
     * setPkgData without a Code check here.
     */
    class OrderListCallback extends AbstractCallback {

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            showNetErro();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult srt) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult srt) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(srt);
        }

        @Override
        public void onResponseJson(SimpleResult srt) {
            super.onResponseJson(srt);
            showNetOK();
            setPkgData(srt.getResultString());
        }
    }

    /**
     * The adapter is attached on every reply. When parsing left pkgList null, it is attached
     * without a new list.
     */
    private void setPkgData(String data) {
        parseData(data);
        if (pkgList != null) {
            pickupOrderListAdapter.setOrderList(pkgList);
        }
        pickup_orderlist.setAdapter(pickupOrderListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled login are ignored.
        if (requestCode == RCode && resultCode == RESULT_OK) {
            requestPickupOrderList(shopCode, counterCode);
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button collects the consign codes of checked rows. Selection comes from the
        // adapter's static map, looked up by the same index as pkgList.
        switch (v.getId()) {
            case R.id.surepickup_btn:
        /* 遍历对照 */
        
        String surepickOrder = "";
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                if (PickupOrderListAdapter.getIsSelected().get(i)) {
                    // Each selected code is followed by a comma; for example, codes A and C give
                    // "A,C,". The trailing comma is cut below, giving "A,C".
                    surepickOrder += pkgList.get(i).getConsignCode() + ",";
                }
            }
        }

        // If no row is selected, or no list has arrived yet, the string stays empty and the method
        // only toasts.
        if (surepickOrder.isEmpty()) {
            toastCenter("请选择您想要提取的订单");
            return;
        }else{
            /*去掉最后的逗号*/
            String sureOrder = surepickOrder.substring(0, surepickOrder.length() - 1);
            requestPickupOrder(shopCode,counterCode,sureOrder);
            Log.e("提取的订单号",sureOrder);
        }
            break;
            case R.id.tv_refresh:
                // Refresh restarts the whole chain from the scanned code, including the login
                // check.
                getShopCounter(url_qrCode);
                break;
                
            default:
                break;
        }
    }

    
    /**
     * Sends the selected consign codes, comma-joined, together with the saved shop and counter
     * codes, using the same request pattern as the other two lookups.
     */
    private void requestPickupOrder(String shopCode,String counterCode,String consignCodes){
        surePickupCallback callback = new surePickupCallback();
        getMessageHandler().put(callback.hashCode(), callback);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair param1 = new BasicNameValuePair("shopCode",shopCode);
        BasicNameValuePair param2 = new BasicNameValuePair("counterCode", counterCode);
        BasicNameValuePair param3 = new BasicNameValuePair("consignCodes", consignCodes);
        params.add(param1);
        params.add(param2);
        params.add(param3);
        String getUrl = Const.URL_SURE_PICKUP;
        String urlParam = ParamUtil.concatGetParams(params);
        String statParam = StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString();
        getUrl += urlParam+statParam;
        HttpRequest httpReq = new HttpRequest(null, callback.hashCode(), getUrl, getMessageHandler());
        addTask(callback.hashCode(), httpReq);
        httpReq.start();
    }
    
    
    /**
     * Confirm callback. Code "0" opens the countdown dialog with the server message, any other
     * code toasts it, and a reply that fails to parse shows a request failure toast.
     */
    class surePickupCallback extends AbstractCallback {
        /**
         * Failures here only toast and keep the list on screen, so the user can press confirm
         * again.
         */
        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult srt) {
            dismissLoadingDialog();
            toastCenter(R.string.request_fail);
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult srt) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(srt);
        }

        @Override
        public void onResponseJson(SimpleResult srt) {
            super.onResponseJson(srt);
            try{
                JSONObject jsonObject = new JSONObject(srt.getResultString());
                String Code = jsonObject.optString("Code");
                String Message = jsonObject.optString("Message");
                if(Code.equals("0")){
                    showSurePickupOrderDialog(Message);
                }else{
                    ToastUtil.showCenter(Message,ChoosePickupOrder.this);
                }
                
            }catch(Exception e){
                toastCenter(R.string.request_fail);
                
            }
        }
    }
    
    /**
     * 确认自提订单弹出框
     */
    private void showSurePickupOrderDialog(String Message){
        // Builds the dialog only when none is showing. The dialog covers the decor view's current
        // full size, and its countdown starts once it is shown.
        if (popupWindow == null) {
            contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.surepickup_dialog, null);
            popupWindow = new PopupWindow(contentView, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
            TextView line1_title = (TextView) contentView.findViewById(R.id.line1_title);
            TextView line2_title = (TextView) contentView.findViewById(R.id.line2_title);
            // The server message is split after the first full-width comma. For example, "A，B"
            // puts "A，" on the first line and "B" on the second. Without that comma, neither line
            // is set.
            if(Message.contains("，")){
                String substring1 = Message.substring(0,Message.indexOf("，")+1);
                String substring2 = Message.substring(Message.indexOf("，")+1,Message.length());
                line1_title.setText(substring1);
                line2_title.setText(substring2);
            }
            //设置 PopupWindow可触摸
            popupWindow.setTouchable(true);
            //获取焦点
            popupWindow.setFocusable(true);
            //设置 点击 Outside关闭
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            surebtn = (Button) contentView.findViewById(R.id.btn_comfirm);
            // Pressing confirm ends the countdown early with the same steps as the handler's zero
            // case.
            surebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    ChoosePickupOrder.this.finish();
                    timer.cancel(); //弹出框消失之后取消定时器
                }
            });
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // The timer starts only after surebtn is set and wired, because the first tick fires
            // immediately.
            timer = new Timer();
            timer.schedule(tTask, new Date(), 1000);
        }
    }
    
    /**
     * 显示无自提订单
     */
    private void showEmptyOrder() {
        // In the empty state only the empty message stays visible, and the confirm button is
        // hidden as well.
        findViewById(R.id.ll_empty_message_center).setVisibility(View.VISIBLE);
        ll_root_network_error.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        findViewById(R.id.surepickup_btn).setVisibility(View.GONE);
    }

    /**
     * 显示网络异常
     */
    private void showNetErro() {
        // The error state shows the block holding the refresh link and hides the list, the empty
        // message and the confirm button.
        ll_root_network_error.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty_message_center).setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        findViewById(R.id.surepickup_btn).setVisibility(View.GONE);
    }

    /**
     * 重置内容
     */
    private void showNetOK() {
        // The normal state shows the list and the confirm button and hides the error and empty
        // blocks.
        ll_root_network_error.setVisibility(View.GONE);
        findViewById(R.id.ll_empty_message_center).setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        findViewById(R.id.surepickup_btn).setVisibility(View.VISIBLE);
    }
    
    
    /**
     * 无自提订单的弹出框
     */
    private void showNoPickupOrderDialog(String Message) {
        // Uses the same dialog layout as the confirm dialog, but with fixed resource text and no
        // countdown. Its button only closes the dialog and the activity.
        if (popupWindow == null) {
            contentView = (LinearLayout) getLayoutInflater().inflate(R.layout.surepickup_dialog, null);
            popupWindow = new PopupWindow(contentView, getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
            //设置 PopupWindow可触摸
            popupWindow.setTouchable(true);
            //获取焦点
            popupWindow.setFocusable(true);
            //设置 点击 Outside关闭
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            TextView line1_title = (TextView) contentView.findViewById(R.id.line1_title);
            TextView line2_title = (TextView) contentView.findViewById(R.id.line2_title);
            line1_title.setText(getResources().getString(R.string.nopickuporder_t1));
            line2_title.setText(getResources().getString(R.string.nopickuporder_t2));
            surebtn = (Button) contentView.findViewById(R.id.btn_comfirm);
            // The label is fixed here because no timer rewrites it.
            surebtn.setText("好的");
            surebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    ChoosePickupOrder.this.finish();
                }
            });
            //设置弹出框在父布局中的位置
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
