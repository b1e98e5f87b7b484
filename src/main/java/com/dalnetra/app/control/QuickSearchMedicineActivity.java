/*
 * Shows a three-level category browser for quick medicine lookup. One request fetches a JSON tree,
 * and parseData flattens it into a top-level list plus flat second- and third-level lists. The top
 * level fills the activity's own list; the second and third levels appear in side popups anchored
 * under the toolbar. Choosing a top item filters its children into secdatas and shows the second
 * popup. Choosing a second item narrows that popup and opens a third popup; a third item opens a
 * product list or a search. A rightward fling closes the topmost layer, and back or the toolbar
 * arrow closes both popups.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//快捷用药
public class QuickSearchMedicineActivity extends BasicActivity implements OnClickListener{
    /**
     * Anchor for both popups, whose x offsets are measured from its left edge; its more-menu is
     * closed in onPause.
     */
    private KadToolBar mToolBar;
    private ListView firstListView;
    private FirstAdapter fadapter;
    private SecondListAdapter secadapter;
    /**
     * The Sec* and Third* views are re-inflated each time their popup is built, so they always
     * point at the latest popup's views.
     */
    private LinearLayout llContainer,llSecProgress,llThirdProgress,llSecRoot,llThirdRoot;
    private ListView secListView;
    private ListView thirdListView;
    /**
     * Assigned by both showSecondPop and showThirdPop, so it refers to the failure tip of
     * whichever popup was built last.
     */
    private TextView tvfailtip;
    private View mFailView;
    /**
     * Null means not built yet or closed by a path that resets it; the else branch of onFling
     * dismisses the second popup but leaves this non-null, which is why several callers also test
     * isShowing().
     */
    private PopupWindow secpop = null;
    private PopupWindow thirdpop = null;
    
    /**
     * When true, every top-level row hides its subtitle; set once a top item is picked and cleared
     * by resumeFirstCategory.
     */
    private boolean hintFirstContentEnable = false;
    /**
     * When true, second-level rows hide their right arrow; set when the second popup narrows for
     * the third level.
     */
    private boolean hintSecondIconEnable = false;
    /**
     * One map per top-level entry, holding Ftype, a "0"/"1" state for selection, and fcontent, the
     * joined child names.
     */
    ArrayList<ArrayMap<String,String>> firstdatas = new ArrayList<ArrayMap<String,String>>();
    
    /**
     * Every second-level entry across all parents, each tagged with its parent Ftype so it can be
     * filtered later.
     */
    private ArrayList<ArrayMap<String,String>> secAllDatas= new ArrayList<ArrayMap<String,String>>();
    /**
     * Every third-level entry with Ftype, Stype, Ttype, hasNodeId, nodeId and selectState;
     * thirddatas holds these same map objects, so selection changes write through to here.
     */
    private ArrayList<ArrayMap<String,String>> thirdAllDatas= new ArrayList<ArrayMap<String,String>>();
    
    /**
     * Second-level rows for the current top item; rebuilt with new maps on each top-level click.
     */
    private ArrayList<ArrayMap<String,String>> secdatas=new ArrayList<ArrayMap<String,String>>();
    private ArrayList<ArrayMap<String,String>> thirddatas=new ArrayList<ArrayMap<String,String>>();
    
    /**
     * Fed every touch by dispatchTouchEvent and by both popups' touch interceptors, so a fling is
     * seen whether it starts over the activity or over a popup.
     */
    private GestureDetectorCompat gestureDetectorCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_search_medicine);
        // Created before any popup exists, because both interceptors forward events to it.
        gestureDetectorCompat = new GestureDetectorCompat(this, new DefaultGestureListener());
        // initView must run first, since setupData attaches the adapter and listener to
        // firstListView.
        initView();
        setupData();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (mToolBar != null) {
            mToolBar.dismissMorePop();
        }
    }
    
    private void initView(){
        firstListView = (ListView) findViewById(R.id.lv_first);
        llContainer=(LinearLayout)findViewById(R.id.ll_container);
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_quick_search);
        // Closes the third popup before the second and nulls both, then leaves the screen.
        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                if(thirdpop != null && thirdpop.isShowing()){
                    thirdpop.dismiss();
                    thirdpop = null;
                }
                if(secpop != null && secpop.isShowing()){
                    secpop.dismiss();
                    secpop = null;
                }
                back();
            }
        });
    }
    
    //解析三级分类数据
    private void parseData(String resultStr){
        // Expects an array of {Ftype, Fdata:[{Stype, Sdata:[{Ttype, hasNodeId, nodeId}]}]} and
        // appends to the three lists without clearing them. A missing key throws JSONException and
        // stops the loop. Entries added before the failure stay, including children of a top-level
        // entry whose own map is never added.
        try {
            JSONArray jsonArray = new JSONArray(resultStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                ArrayMap<String,String> rootmap=new ArrayMap<String,String>();
                String Ftype=jsonObject.getString("Ftype");
                rootmap.put("Ftype", Ftype);
                // Every top-level row starts unselected.
                rootmap.put("state", "0");
                JSONArray sonArray=jsonObject.getJSONArray("Fdata");
                String fContent="";
                for (int j = 0; j < sonArray.length(); j++) {
                    JSONObject sonObject=sonArray.getJSONObject(j);
                    ArrayMap<String,String> sonmap=new ArrayMap<String,String>();
                    String Stype=sonObject.getString("Stype");
                    // Builds the subtitle from the child names: Stypes "A" and "B" give "A/B/",
                    // trimmed below to "A/B".
                    fContent+=Stype+"/";
                    sonmap.put("Stype", Stype);
                    sonmap.put("Ftype", Ftype);
                    secAllDatas.add(sonmap);
                    JSONArray sonToSonArray=sonObject.getJSONArray("Sdata");
                    for (int k = 0; k < sonToSonArray.length(); k++) {
                        JSONObject sonToSonObject=sonToSonArray.getJSONObject(k);
                        ArrayMap<String,String> sontoSonmap=new ArrayMap<String,String>();
                        String Ttype=sonToSonObject.getString("Ttype");
                        sontoSonmap.put("Stype", Stype);
                        sontoSonmap.put("Ftype", Ftype);
                        sontoSonmap.put("Ttype", Ttype);
                        sontoSonmap.put("hasNodeId", sonToSonObject.getString("hasNodeId"));
                        sontoSonmap.put("nodeId",sonToSonObject.getString("nodeId"));
                        // Stored as the strings "true"/"false"; ThirdListAdapter compares against
                        // "true".
                        sontoSonmap.put("selectState", "false");
                        thirdAllDatas.add(sontoSonmap);
                    }
                }
                // An entry with no children gets an empty fcontent, which FirstAdapter treats as
                // "hide subtitle".
                if (fContent.length()>0) {
                    rootmap.put("fcontent", fContent.substring(0,fContent.length()-1));
                }else {
                    rootmap.put("fcontent", "");
                }
                firstdatas.add(rootmap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The callback is registered in the message handler, and the request is queued as a task, both
     * under the callback's hashCode. That shared key routes the response back to this callback.
     */
    private void requestData() {
        QuickSearchCallBack callBack = new QuickSearchCallBack();
        getMessageHandler().put(callBack.hashCode(), callBack);
        List<BasicNameValuePair> paraList = new ArrayList<BasicNameValuePair>();
        paraList.add(new BasicNameValuePair("key","android.new.quick"));
        StringBuffer sBuffer = new StringBuffer();
        // The GET URL is the config prefix, then the key parameter, then the statistics parameters
        // from StatisticsUtil, in that order.
        sBuffer.append(Const.URL_CONFIG_INTERFACE).append(
                ParamUtil.concatGetParams(paraList)).append(
                StatisticsUtil
                        .getStatisticsEntity(getApplication())
                        .toPostParamString());
        
        HttpRequest httpRequest =  new HttpRequest(
                null,
                callBack.hashCode(),
                sBuffer.toString(),
                getMessageHandler());
        addTask(callBack.hashCode(), httpRequest);
        httpRequest.start();
    }
    
    private void setupData(){
        // The loading dialog stays up until showFailView or showNormalView dismisses it.
        showLoadingDialog("加载中", true);
        requestData();
        secadapter = new SecondListAdapter(this);
        // Must exist before a response arrives, because onResponseJson calls
        // fadapter.notifyDataSetChanged().
        fadapter = new FirstAdapter(this);
        firstListView.setAdapter(fadapter);
        firstListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Reads the row's Ftype, marks the row as selected, then rebuilds and shows the
                // second level for it.
                String ftype=firstdatas.get(position).get("Ftype");
                MobclickAgentUtil.recordFirstQuickSearchCount(QuickSearchMedicineActivity.this,ftype);
                changeFirstCategory(position);
                // If a third popup is open, it is closed and the second popup widened back to two
                // thirds before the new children are loaded.
                if (thirdpop != null && thirdpop.isShowing()) {
                    thirdpop.dismiss();
                    thirdpop = null;
                    resumeSecondCategory();
                }
                if(secdatas.size()>0){
                    secdatas.clear();
                }
                // Filters by parent in source order. For example, secAllDatas (X,a), (Y,b), (X,c)
                // with Ftype X gives secdatas [a, c], each with state "0".
                for (int i = 0; i < secAllDatas.size(); i++) {
                    if(ftype.equals(secAllDatas.get(i).get("Ftype"))){
                        ArrayMap<String,String> map=new ArrayMap<String,String>();
                        map.put("Stype", secAllDatas.get(i).get("Stype"));
                        map.put("state", "0");
                        map.put("Ftype", ftype);
                        secdatas.add(map);
                    }
                }
                // An open popup only needs a redraw, since its list is bound to secadapter;
                // otherwise a new popup is built.
                if(secpop != null && secpop.isShowing()){
                    secadapter.notifyDataSetChanged();
                }else{
                    showSecondPop(QuickSearchMedicineActivity.this,mToolBar);
                }
            }
        });
    }
    
    /**
     * Single selection: every row is reset to "0", then only the tapped one is set to "1".
     * Subtitles are also hidden so the list reads as a narrow column.
     */
    private void changeFirstCategory(int position){
        hintFirstContentEnable = true;
        for (int i = 0; i < firstdatas.size(); i++) {
            firstdatas.get(i).put("state", "0");
        }
        firstdatas.get(position).put("state", "1");
        fadapter.notifyDataSetChanged();
    }
    
    private void changeSecondCategory(int position){
        // Shrinks the second list and popup to one third of the screen width at x offset one
        // third, leaving the right third free for the third popup. On a 1080px screen that is
        // 360px wide starting at 360.
        LayoutParams listparam = new LayoutParams(ScreenUtil.getWidth(this)/3, LayoutParams.MATCH_PARENT); 
        secListView.setLayoutParams(listparam);
        hintSecondIconEnable = true;
        for (int i = 0; i < secdatas.size(); i++) {
            secdatas.get(i).put("state", "0");
        }
        secdatas.get(position).put("state", "1");
        secadapter.notifyDataSetChanged();
        if(secpop != null){
            // The width passed here and to LayoutParams must match, or the list and popup sizes
            // disagree.
            secpop.update(mToolBar,ScreenUtil.getWidth(this)/3 , 0  , ScreenUtil.getWidth(this)/3,  LayoutParams.MATCH_PARENT);
        }
    }
    
    /**
     * Builds a new popup each call, one third wide at x offset two thirds, so on a 1080px screen
     * it covers 720 to 1080. It is neither focusable nor outside-touchable, so the activity and
     * second popup stay usable beside it. A fresh ThirdListAdapter means selection tracking
     * restarts at position 0.
     */
    private void showThirdPop(Context context, View anchor){
        llThirdRoot = (LinearLayout)getLayoutInflater().inflate(R.layout.pop_category, null);
        llThirdProgress = (LinearLayout)llThirdRoot.findViewById(R.id.ll_pop_loading);
        thirdListView = (ListView) llThirdRoot.findViewById(R.id.lv_category);
        tvfailtip = (TextView)llThirdRoot.findViewById(R.id.tv_fail_tip);
        llThirdProgress.setVisibility(View.GONE);
        thirdListView.setVisibility(View.VISIBLE);
        
        ThirdListAdapter thirdListAdapter = new ThirdListAdapter(context);
        thirdListView.setAdapter(thirdListAdapter);
        thirdpop = new PopupWindow(llThirdRoot, ScreenUtil.getWidth(this)/3, LayoutParams.MATCH_PARENT, false);
        ColorDrawable bg = new ColorDrawable(0xffeeeeee);
        thirdpop.setBackgroundDrawable(bg);
        thirdpop.setOutsideTouchable(false);
        thirdpop.setFocusable(false);
        thirdpop.setAnimationStyle(R.style.PopupAnimation);
        // The interceptor forwards touches to the fling detector and returns false, so rows in the
        // popup still get their clicks.
        thirdpop.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //返回false，不影响正常事件传播，返回true时，表示该事件我已处理
                gestureDetectorCompat.onTouchEvent(event);
                return false;
            }
        });
        thirdpop.showAsDropDown(anchor, ScreenUtil.getWidth(this)*2/3,0);
        thirdpop.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Reuses the pop_category layout but hides its loading area. It shows the list when secdatas
     * has rows, and the failure tip when a top item has no children. The popup is two thirds wide
     * at x offset one third, 720px starting at 360 on a 1080px screen, until changeSecondCategory
     * narrows it.
     */
    private void showSecondPop(Context context, View anchor) {
        llSecRoot = (LinearLayout)getLayoutInflater().inflate(R.layout.pop_category, null);
        llSecProgress = (LinearLayout)llSecRoot.findViewById(R.id.ll_pop_loading);
        secListView = (ListView) llSecRoot.findViewById(R.id.lv_category);
        tvfailtip = (TextView)llSecRoot.findViewById(R.id.tv_fail_tip);
        secListView.setAdapter(secadapter);;
        if(secdatas.size()>0){
            llSecProgress.setVisibility(View.GONE);
            tvfailtip.setVisibility(View.GONE);
            secListView.setVisibility(View.VISIBLE);
            secadapter.notifyDataSetChanged();
        }else{
            llSecProgress.setVisibility(View.GONE);
            tvfailtip.setVisibility(View.VISIBLE);
            secListView.setVisibility(View.GONE);
        }
        
        secpop = new PopupWindow(llSecRoot, ScreenUtil.getWidth(this)*2/3, LayoutParams.MATCH_PARENT, false);
        ColorDrawable bg = new ColorDrawable(0xfff8f8f8);
        secpop.setBackgroundDrawable(bg);
        secpop.setOutsideTouchable(false);
        secpop.setFocusable(false);
        // Same forwarding as the third popup: touches go to the detector and the false return
        // keeps normal dispatch.
        secpop.setTouchInterceptor(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility") 
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //返回false，不影响正常事件传播，返回true时，表示该事件我已处理
                gestureDetectorCompat.onTouchEvent(event);
                return false;
            }
        });
        
        secpop.showAsDropDown(anchor, ScreenUtil.getWidth(this)/3,0);
        secpop.setAnimationStyle(R.style.PopupAnimation);
    }
    
    /**
     * Reads firstdatas directly and inflates a fresh row on every getView call, so no state
     * carries over between rows. getItem and getItemId are not used by this screen's click
     * handling, which reads firstdatas by position.
     */
    private class FirstAdapter extends BaseAdapter{

        private LayoutInflater myInflater = null;
        Context context;
        private FirstAdapter(Context context) {
            this.context=context;
            myInflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount() {
            return firstdatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({ "InflateParams", "ViewHolder" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = myInflater.inflate(R.layout.item_quick_search_first,
                    null);
            LinearLayout llRoot = (LinearLayout) convertView.findViewById(R.id.ll_item_root);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_f_title);
            TextView tvCon = (TextView) convertView.findViewById(R.id.tv_s_title);
            LinearLayout llSelectState = (LinearLayout)convertView.findViewById(R.id.ll_left_blue_line);
            tvTitle.setText(firstdatas.get(position).get("Ftype"));
            String fContent=firstdatas.get(position).get("fcontent");
            // The subtitle is hidden when there are no children, and for all rows once a top item
            // is selected.
            if("".equals(fContent)){
                tvCon.setVisibility(View.GONE);
            }else{
                tvCon.setText(fContent);
            }
            if(hintFirstContentEnable){
                tvCon.setVisibility(View.GONE);
            }
            // Only the selected row gets the highlight background and the visible marker; rows are
            // newly inflated, so the others keep the layout's default background.
            if("0".equals(firstdatas.get(position).get("state"))){
                llSelectState.setVisibility(View.INVISIBLE);
            }else{
                llRoot.setBackgroundColor(context.getResources().getColor(R.color.sec_category_bg));
                llSelectState.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Shared across popups: showSecondPop binds this same instance to each new list, so secdatas
     * is the single source of rows.
     */
    private class SecondListAdapter extends BaseAdapter{
        LayoutInflater inflater;
        private Context context;

        private SecondListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount() {
            return secdatas.size();
        }

        @Override
        public Object getItem(int position) {
            return secdatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder") 
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.item_quick_sec_pop, null);
            
            LinearLayout llRoot = (LinearLayout)convertView.findViewById(R.id.ll_sec_root);
            TextView text = (TextView)convertView.findViewById(R.id.tv_pop_item);
            ImageView ivRight = (ImageView)convertView.findViewById(R.id.iv_sec_right);
            ImageView ivSelecState = (ImageView)convertView.findViewById(R.id.iv_select_icon);
            // The right arrow shows only while the popup is wide, before any second item is
            // chosen.
            if(hintSecondIconEnable){
                ivRight.setVisibility(View.GONE);
            }else{
                ivRight.setVisibility(View.VISIBLE);
            }
            if("0".equals(secdatas.get(position).get("state"))){
                ivSelecState.setVisibility(View.GONE);
            }else{
                ivSelecState.setVisibility(View.VISIBLE);
            }
            text.setText(secdatas.get(position).get("Stype"));
            llRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position may be past the end if secdatas shrank after this row
                    // was drawn, so the click is ignored then.
                    if(getCount()>position){
                        String ftype = secdatas.get(position).get("Ftype");
                        String stype=secdatas.get(position).get("Stype");
                        changeSecondCategory(position);
                        if(thirddatas.size()>0){
                            thirddatas.clear();
                        }
                        for (int i = 0; i < thirdAllDatas.size(); i++) {
                            // Keeps third entries whose Ftype and Stype both match and clears
                            // their old highlight. For (X,a,t1), (X,b,t2), (X,a,t3) with X,a the
                            // result is [t1, t3].
                            if(thirdAllDatas.get(i).get("Ftype").equals(ftype) && thirdAllDatas.get(i).get("Stype").equals(stype)){
                                thirdAllDatas.get(i).put("selectState", "false");
                                thirddatas.add(thirdAllDatas.get(i));
                            }
                        }
                        // An open third popup gets a new adapter, which resets selectPosition to
                        // 0; otherwise the popup is created.
                        if (thirdpop != null && thirdpop.isShowing()) {
                            thirdListView.setAdapter(new ThirdListAdapter(context));
                        }else{
                            showThirdPop(QuickSearchMedicineActivity.this, mToolBar);
                        }
                        MobclickAgentUtil.recordSecondQuickSearchCount(QuickSearchMedicineActivity.this,stype);
                    }
                }
            });
            return convertView;
        }
    }
    
    /**
     * Unlike the other two adapters it recycles rows through ViewHolder. That is why it sets the
     * background in both branches below, since a reused row may still carry an old highlight.
     */
    private class ThirdListAdapter extends BaseAdapter{

        private LayoutInflater myInflater = null;
        /**
         * Index of the last tapped row, used to clear its highlight on the next tap; 0 until the
         * first tap.
         */
        private int selectPosition = 0;
        private Context context;
        private ThirdListAdapter(Context context) {
            this.context = context;
            myInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return thirddatas.size();
        }

        @Override
        public Object getItem(int position) {
            return thirddatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder") 
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = myInflater.inflate(
                        R.layout.item_quick_third_pop, null);
                holder.llroot = (LinearLayout)convertView.findViewById(R.id.ll_third_content);
                holder.text = (TextView)convertView.findViewById(R.id.tv_pop_item);
                convertView.setTag(holder);
            }else{  
                holder = (ViewHolder)convertView.getTag();  
            }
            holder.text.setText(thirddatas.get(position).get("Ttype"));
            // Highlight comes from the shared map's selectState, so it survives redraws.
            if("true".equals(thirddatas.get(position).get("selectState"))){
                holder.llroot.setBackgroundColor(context.getResources().getColor(R.color.selected_color));
            }else{
                holder.llroot.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
            holder.llroot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgentUtil.recordThirdQuickSearchCount(QuickSearchMedicineActivity.this,thirddatas.get(position).get("Ttype"));
                    // Clears the previous row before marking this one, so at most one row is
                    // "true". On a first tap it clears row 0, which the second-level filter
                    // already set to "false".
                    thirddatas.get(selectPosition).put("selectState", "false");
                    thirddatas.get(position).put("selectState", "true");
                    notifyDataSetChanged();
                    // A "true" hasNodeId opens the product list for that node, titled with Ttype;
                    // any other value runs a text search for Ttype.
                    if("true".equals(thirddatas.get(position).get("hasNodeId"))){
                        if("更多".equals(thirddatas.get(position).get("Stype"))){
                            String thirdType=thirddatas.get(position).get("Ttype");
                        }
                        Intent intent = new Intent(QuickSearchMedicineActivity.this,ProductListActivity.class);
                        intent.putExtra("nodeId",thirddatas.get(position).get("nodeId"));
                        intent.putExtra("title",thirddatas.get(position).get("Ttype"));
                        startActivity(intent);
                    }else{
                        ActivityUtil.goSearchReultActivity(QuickSearchMedicineActivity.this,thirddatas.get(position).get("Ttype"));
                    }
                    // Saved after navigation starts, so the next tap knows which row to clear.
                    selectPosition = position;
                }
            });
            return convertView;
        }
        
        /**
         * Caches the row's root and text view so a recycled row skips findViewById.
         */
        class ViewHolder {
            LinearLayout llroot;
            TextView text;
        }
    }
    
    /**
     * The error layout is inflated only once per failure. It is inflated against llContainer
     * and added there, and its refresh button reports to this activity's onClick.
     */
    private void showFailView(){
        if (mFailView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            mFailView = inflater.inflate(R.layout.network_error,
                    llContainer, false);
            llContainer.addView(mFailView);
            TextView refresh = (TextView) mFailView
                    .findViewById(R.id.tv_refresh);
            refresh.setOnClickListener(this);
        }
        // The list is hidden while the error shows, and the loading dialog is closed here because
        // no success callback will follow.
        mFailView.setVisibility(View.VISIBLE);
        firstListView.setVisibility(View.GONE);
        dismissLoadingDialog();
    }
    
    /**
     * Removes and forgets the error view, so a later failure inflates and wires it again.
     */
    private void showNormalView() {
        if (mFailView != null) {
            mFailView.setVisibility(View.GONE);
            llContainer.removeView(mFailView);
            mFailView = null;
        }
        llContainer.setVisibility(View.VISIBLE);
        firstListView.setVisibility(View.VISIBLE);
        dismissLoadingDialog();
    }
    
    @Override
    public void onClick(View v) {
        // Only the refresh button in the error layout registers this activity as its listener, and
        // it repeats the request under a new callback.
        if(v.getId() == R.id.tv_refresh){
            showLoadingDialog("刷新", true);
            requestData();
        }
    }
    
    /**
     * Undoes a top-level selection: the list returns to full size, subtitles return and no row
     * stays selected.
     */
    private void resumeFirstCategory(){
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT); 
        firstListView.setLayoutParams(param);
        hintFirstContentEnable = false;
        for (int i = 0; i < firstdatas.size(); i++) {
            firstdatas.get(i).put("state", "0");
        }
        fadapter.notifyDataSetChanged();
    }
    
    /**
     * Undoes a second-level selection by widening the list and popup back to two thirds at offset
     * one third, restoring arrows and clearing the marks. It dereferences secpop; callers invoke
     * it only after closing a third popup, which only a second-popup row can open.
     */
    private void resumeSecondCategory(){
        LayoutParams listparam = new LayoutParams(ScreenUtil.getWidth(this)*2/3, LayoutParams.MATCH_PARENT); 
        secListView.setLayoutParams(listparam);
        secpop.update(mToolBar,ScreenUtil.getWidth(this)/3 , 0  , ScreenUtil.getWidth(this)*2/3,  LayoutParams.MATCH_PARENT);
        hintSecondIconEnable = false;
        for (int i = 0; i < secdatas.size(); i++) {
            secdatas.get(i).put("state", "0");
        }
        secadapter.notifyDataSetChanged();
    }
    
    /**
     * With this method we can get touch in popupwindow
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the detector before normal dispatch, and returning super's result
        // keeps usual handling intact.
        gestureDetectorCompat.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
    
    private class DefaultGestureListener extends SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claims every down event so the detector keeps tracking the gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // A difference below -200 means the finger moved more than 200px rightward: starting
            // at x=100 and ending at 400 gives -300. Vertical motion and velocity are ignored.
            if (e1.getX() - e2.getX() < -200) {
                // Closes only the topmost layer: a third popup first, or else the second popup
                // along with the top-level selection.
                if(thirdpop != null){
                    thirdpop.dismiss();
                    thirdpop = null;
                    resumeSecondCategory();
                }else {
                    if(secpop != null){
                        secpop.dismiss();
                    }
                    resumeFirstCategory();
                }
                return true;
            }
            return false;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Closes both popups before the default back handling finishes the activity.
        if(thirdpop != null && thirdpop.isShowing()){
            thirdpop.dismiss();
            thirdpop = null;
        }
        if(secpop != null && secpop.isShowing()){
            secpop.dismiss();
            secpop = null;
        }
        super.onBackPressed();
    }
    
    /**
     * Both failure callbacks show a message and the error view; the JSON callback parses the tree
     * and shows the list.
     */
    private class QuickSearchCallBack extends AbstractCallback {
        @Override
        public void onConnectFail() {
            toast(R.string.connection_fail);
            showFailView();
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            toast("当前网络不给力，请重试");
            showFailView();
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            // Parses before notifying, so the adapter sees the new rows; showNormalView then
            // removes any error view and closes the dialog.
            parseData(simpleResult.getResultString());
            fadapter.notifyDataSetChanged();
            showNormalView();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the lists and closes any popup still attached to the window as the activity goes
        // away.
        firstdatas.clear();
        secdatas.clear();
        thirddatas.clear();
        if(secpop != null){
            secpop.dismiss();
            secpop = null;
        }
        if(thirdpop != null){
            thirdpop.dismiss();
            thirdpop = null;
        }
    }
}
