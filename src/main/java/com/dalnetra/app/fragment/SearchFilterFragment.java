/*
 * Drives a drawer panel where the user edits search filters, a category choice and a min-max price
 * range before confirming a search. refresh() loads the host SearchResultActivity's channel,
 * category-group and filter lists and price string from its getTmp… getters into this fragment's
 * fields, and the adapter, the category text and the price footer are redrawn from them. Tapping a
 * filter row or the category opens a sub-fragment through OnSwitchMenuListener, and that
 * sub-fragment's callbacks write the choice back here. Finish turns the price boxes into a
 * "min-max" string, clones the working lists into the activity's other lists, closes the drawer
 * and reports through OnFilterConfirmListener; clear resets only the working lists.
 */
package com.dalnetra.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.control.SearchResultActivity;
import com.dalnetra.app.entity.ChannelInfo;
import com.dalnetra.app.entity.FilterItem;
import com.dalnetra.app.entity.SearchFilter;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.Utility;

import java.util.ArrayList;

/**
 * The host must be SearchResultActivity, since refresh, the toolbar and the finish path cast
 * getActivity() to it. onCreateView must run before refresh, because refresh writes to
 * tvCategorySelected.
 */
public class SearchFilterFragment extends BackHandledFragment implements View.OnClickListener {

    /**
     * mContentView is the root inflated in onCreateView; mPriceLayout is the price footer, which
     * checkAndAddPriceView creates at most once.
     */
    private View mContentView,mPriceLayout;
    /**
     * Read only by clickFinish; when it is null, finish still saves the price but copies nothing
     * and leaves the drawer open.
     */
    private OnFilterConfirmListener mConfirmListener;
    /**
     * Must be set before a row or the category is tapped, because both open methods call it
     * without a null check.
     */
    private OnSwitchMenuListener mSwitchMenuListener;
    private KadToolBar mToolBar;
    private ListView mListView;
    private LinearLayout llLoadingLayout,llContentLayout,llEmptyLayout;

    /**
     * tvCategorySelected lives in mCategoryView and is filled by refresh and by the category
     * sub-fragment; clickFinish treats non-empty text as an active filter.
     */
    private TextView tvCategorySelected,mPriceTextView;
    private RelativeLayout rlCategory;
    private View mCategoryView;

    private EditText mMinPriceView;
    private EditText mMaxPriceView;

    /**
     * Mirror the two price EditTexts through TextWatchers, so they hold the raw typed text until
     * getPriceContent normalises it.
     */
    private String maxPrice;;
    private String minPrice;
    /**
     * Price range held as "min-max", e.g. "100-300"; an empty string means no price filter.
     * updatePriceView splits it on the dash.
     */
    private String definePrices = "";

    /**
     * refresh replaces these with the activity's own list objects, so selections made here change
     * those lists directly until changeBaseData clones them.
     */
    private ArrayList<ChannelInfo> ChannelInfoList = new ArrayList<ChannelInfo>();
    /**
     * Each element is an ArrayList<ChannelInfo> group; every reader casts elements to that type.
     */
    private ArrayList<Object> SecChannelList = new ArrayList<Object>();
    private ArrayList<SearchFilter> filterList = new ArrayList<SearchFilter>();
    /**
     * Holds filterList minus any price-named filter and shares the same SearchFilter objects.
     * Adapter positions and row clicks index into this list.
     */
    private ArrayList<SearchFilter> exceptPricefilterList = new ArrayList<SearchFilter>();

    private FilterAdapter mFilterAdapter;

    /**
     * When true, refresh shows the empty layout instead of the content layout.
     */
    private boolean isEmpty;

    public interface OnFilterConfirmListener{
        /**
         * clickFinish passes true when the category text, any filter's selected items or the
         * activity's price string is non-empty.
         */
        void doConfirmAction(boolean isClear);
    }

    public void setFilterConfirmListener(OnFilterConfirmListener listener){
        this.mConfirmListener = listener;
    }

    public interface OnSwitchMenuListener{
        void doSwitchMenu(Fragment fragment,boolean isDrawerOpen,String tag);
    }

    public void setOnSwitchMenuListener(OnSwitchMenuListener listener){
        this.mSwitchMenuListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.btn_clear:
            doClearAction();
            break;

        case R.id.btn_finish:
            // The price is saved first so that the activity's price string is already updated when
            // clickFinish reads it to compute the confirm flag.
            getPriceContent();
            HideSoftInputUtil.hideSoftInput(getActivity());
            clickFinish();
            break;

        case R.id.rl_category:
            openFilterCategoryFragment();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.layout_search_result_filter, null);

        // initView must come before setupData, which needs mListView, and initCategoryView must
        // come before any refresh, which writes tvCategorySelected.
        initView();
        initCategoryView();

        setupData();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 根据不同状态,刷新不同界面
     **/
    public void refresh(boolean isEmpty){
        this.isEmpty = isEmpty;

        showNormalOrEmptyView();

        // These calls return the activity's list objects, not copies, so clearing or selecting
        // here edits them in place.
        ChannelInfoList = ((SearchResultActivity)getActivity()).getTmpChannelInfoList();
        SecChannelList = ((SearchResultActivity)getActivity()).getTmpSecChannelList();
        filterList = ((SearchResultActivity)getActivity()).getTmpfilterList();
        definePrices = ((SearchResultActivity)getActivity()).getDefinePrices();
        // This block runs only after onCreateView has built the adapter. It rebuilds the non-price
        // list, adds the price footer if a price filter has appeared, refills the boxes from
        // definePrices, redraws the rows and recomputes the ListView height through Utility.
        if(mFilterAdapter != null){


            initExceptPricefilterList();
            checkAndAddPriceView();
            if (mMinPriceView != null) {
                updatePriceView();
            }
            mFilterAdapter.notifyDataSetChanged();

            Utility.setListViewHeightBasedOnChildren(mListView);
        }

        // The break leaves only the inner loop, so when several groups hold a selected channel the
        // last group's choice wins; e.g. groups [A*, B] and [C, D*] show "D". With no selection
        // the text is emptied.
        String selectedCategory = "";
        for (Object obj : SecChannelList) {
            ArrayList<ChannelInfo> list = (ArrayList<ChannelInfo>) obj;
            for (ChannelInfo channelInfo : list) {
                if(channelInfo.isSelected()){
                    selectedCategory = channelInfo.getChannelName();
                    break;
                }
            }
        }

        tvCategorySelected.setText(selectedCategory);
    }

    private void initView() {
        mToolBar = (KadToolBar) mContentView.findViewById(R.id.toolbar_search_result_filter);

        mContentView.findViewById(R.id.btn_clear).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_finish).setOnClickListener(this);

        llLoadingLayout = (LinearLayout) mContentView.findViewById(R.id.ll_loading);
        llContentLayout = (LinearLayout) mContentView.findViewById(R.id.ll_content_filter_root);
        llEmptyLayout = (LinearLayout) mContentView.findViewById(R.id.ll_empty_root);
        // Only the loading layout shows until refresh calls showNormalOrEmptyView.
        llContentLayout.setVisibility(View.GONE);
        llEmptyLayout.setVisibility(View.GONE);
        llLoadingLayout.setVisibility(View.VISIBLE);

        mListView = (ListView) mContentView.findViewById(R.id.lv_filter);

        mToolBar.setOnLeftTextListener(new KadToolBar.OnLeftTextListener() {

            @Override
            public void onClick() {
                HideSoftInputUtil.hideSoftInput(getActivity());
                // The keyboard is hidden at once, and the drawers are closed 50 ms later through
                // the message handler.
                getMessageHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((SearchResultActivity)getActivity()).getmDrawerLayout().closeDrawers();
                    }
                }, 50);
            }
        });
    }

    private void initCategoryView() {
        // The category row is inflated and hidden; its click listener and text view are wired here
        // so that refresh and the category sub-fragment can write tvCategorySelected.
        mCategoryView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_filter_category_item, null);
        mCategoryView.setVisibility(View.GONE);
        rlCategory =  (RelativeLayout) mCategoryView.findViewById(R.id.rl_category);
        rlCategory.setOnClickListener(this);
        tvCategorySelected = (TextView) mCategoryView.findViewById(R.id.tv_category_selected);
    }

    private void openFilterCategoryFragment(){
        SearchFilterCategoryFragment fragment = new SearchFilterCategoryFragment();

        // Switch requests from the sub-fragment are forwarded with the "category" tag, only if a
        // menu listener is set.
        fragment.setOnSwitchCategoryListener(new SearchFilterCategoryFragment.OnSwitchCategoryListener() {

            @Override
            public void doSwitch(Fragment fragment, boolean isDrawerOpen) {
                if(mSwitchMenuListener != null){
                    mSwitchMenuListener.doSwitchMenu(fragment, isDrawerOpen, "category");
                }
            }
        });

        fragment.setSelectListener(new SearchFilterCategoryFragment.SelectCategoryListener() {

            @Override
            public void getCategorySelectItem(String selectItem) {
                tvCategorySelected.setText(selectItem);
            }
        });

        // Opens the sub-fragment with the drawer open.
        mSwitchMenuListener.doSwitchMenu(fragment, true, "category");
    }

    private void openFilterListFragment(SearchFilter filter,String filterName,int position){
        SearchFilterListFragment fragment = new SearchFilterListFragment();

        // Passes the filter object, its description as "typeName" and the row's position in
        // exceptPricefilterList.
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchFilter", filter);
        bundle.putString("typeName", filterName);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        fragment.setOnSwitchListListener(new SearchFilterListFragment.OnSwitchListListener() {

            @Override
            public void doSwitch(Fragment fragment, boolean isDrawerOpen) {
                if(mSwitchMenuListener != null){
                    mSwitchMenuListener.doSwitchMenu(fragment, isDrawerOpen, "list");
                }
            }
        });

        fragment.setSelectListListener(new SearchFilterListFragment.SelectListListener() {

            @Override
            public void getSelectListItems(SearchFilter searchFilter,int position) {
                // Stores the returned filter in filterList at the row position. That position
                // matches the filter's index in filterList only when no price filter comes before
                // it, as when the price filter is last.
                filterList.set(position, searchFilter);
                mFilterAdapter.notifyDataSetChanged();
            }
        });

        mSwitchMenuListener.doSwitchMenu(fragment, true, "list");
    }

    private void setupData() {
        // Must run before the adapter is created, because getCount reads exceptPricefilterList.
        initExceptPricefilterList();
        mFilterAdapter = new FilterAdapter(getActivity());
        mListView.setAdapter(mFilterAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                HideSoftInputUtil.hideSoftInput(getActivity());
                openFilterListFragment(exceptPricefilterList.get(position), exceptPricefilterList.get(position).getFilterDesc(),position);
            }
        });

        // The footer is added after the adapter is set, and only if a price filter exists.
        checkAndAddPriceView();
    }

    private void showNormalOrEmptyView(){
        // Content and empty layouts are mutually exclusive; the loading layout is hidden in both
        // cases.
        if(isEmpty){
            llContentLayout.setVisibility(View.GONE);
            llEmptyLayout.setVisibility(View.VISIBLE);
        }else{
            llContentLayout.setVisibility(View.VISIBLE);
            llEmptyLayout.setVisibility(View.GONE);
        }
        llLoadingLayout.setVisibility(View.GONE);
    }

    private class FilterAdapter extends BaseAdapter{

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public FilterAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            this.mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Counts only non-price filters; the price filter appears as the footer instead of a
            // row.
            return exceptPricefilterList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and every id is 0; the click listener reads
            // exceptPricefilterList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call, then shows getFilterDesc as the name and
            // getSelectItems as the chosen values.
            View filterView = mLayoutInflater.inflate(R.layout.item_search_menu_filter, null);
            TextView tvName = (TextView) filterView.findViewById(R.id.tv_name);
            TextView tvSelected = (TextView) filterView.findViewById(R.id.tv_selected);

            tvName.setText(exceptPricefilterList.get(position).getFilterDesc());
            tvSelected.setText(exceptPricefilterList.get(position).getSelectItems());

            return filterView;
        }
    }

    private void doClearAction(){
        // Every filter gets empty selection text, is marked unselected, and has only its first
        // item left selected; e.g. items [a, b, c] become selected [true, false, false]. A filter
        // with no items keeps no selection.
        for (int j = 0; j < filterList.size(); j++) {
            filterList.get(j).setSelectItems("");
            filterList.get(j).setSelected(false);
            ArrayList<FilterItem> filterItems = filterList.get(j).getItems();
            for (int k = 0; k < filterItems.size(); k++) {
                FilterItem filterItem = filterItems.get(k);
                if(k==0){
                    filterItem.setSelected(true);
                }else{
                    filterItem.setSelected(false);
                }

            }
        }

        // Every channel in every group is deselected.
        for (int i = 0; i < SecChannelList.size(); i++) {
            ArrayList<ChannelInfo> secList = (ArrayList<ChannelInfo>) SecChannelList.get(i);
            for (int j = 0; j < secList.size(); j++) {
                secList.get(j).setSelected(false);
            }
        }

        tvCategorySelected.setText("");
        // Empties the price state; updatePriceView then writes empty text into both boxes because
        // definePrices is now empty. The activity's price string changes only when finish runs.
        definePrices = "";
        filterList.get(filterList.size()-1).setSelected(false);
        maxPrice = "";
        minPrice = "";

        updatePriceView();

        mFilterAdapter.notifyDataSetChanged();
    }

    private void clickFinish(){
        if(mConfirmListener != null){
            boolean bool = false;
            // The flag becomes true if a category is shown, any filter has selected items, or the
            // activity holds a price range.
            if(!tvCategorySelected.getText().toString().equals("")){
                bool = true;
            }
            for (int i = 0; i < filterList.size(); i++) {
                if(!filterList.get(i).getSelectItems().equals("")){
                    bool = true;
                    break;
                }
            }

            if(!(((SearchResultActivity)getActivity()).getDefinePrices().equals(""))){
                bool = true;
            }

            // The working lists are copied into the activity's lists before the drawer closes and
            // the listener is called.
            changeBaseData();
            ((SearchResultActivity)getActivity()).getmDrawerLayout().closeDrawers();

            mConfirmListener.doConfirmAction(bool);
        }
    }

    /**
     * 主界面确定后更新原数据
     * */
    private void changeBaseData(){
        // The activity's lists are fetched, cleared in place and refilled with clones of this
        // fragment's working lists.
        ArrayList<ChannelInfo> channelInfoList = ((SearchResultActivity)getActivity()).getChannelInfoList();
        ArrayList<Object> secChannelList= ((SearchResultActivity)getActivity()).getSecChannelList();
        ArrayList<SearchFilter> tmpfilterList = ((SearchResultActivity)getActivity()).getFilterList();

        if(channelInfoList.size()>0){
            channelInfoList.clear();
        }
        if(secChannelList.size()>0){
            secChannelList.clear();
        }
        if(tmpfilterList.size()>0){
            tmpfilterList.clear();
        }

        // If any clone throws CloneNotSupportedException, the stack trace is printed and the
        // setters are skipped, leaving the activity's lists holding only what was added before the
        // failure.
        try {
            for (int i = 0; i < ChannelInfoList.size(); i++) {
                channelInfoList.add((ChannelInfo) ChannelInfoList.get(i).clone());
            }

            for (int i = 0; i < SecChannelList.size(); i++) {
                // Each group gets a new ArrayList of cloned channels, so the activity's groups are
                // separate list objects from the working groups.
                ArrayList<ChannelInfo> channel = (ArrayList<ChannelInfo>) SecChannelList.get(i);
                ArrayList<ChannelInfo> cInfo = new ArrayList<ChannelInfo>();
                for (ChannelInfo channelInfo : channel) {
                    cInfo.add((ChannelInfo) channelInfo.clone());
                }
                secChannelList.add(cInfo);
            }

            for (int i = 0; i < filterList.size(); i++) {
                tmpfilterList.add((SearchFilter) filterList.get(i).clone());

            }

            ((SearchResultActivity)getActivity()).setChannelInfoList(channelInfoList);
            ((SearchResultActivity)getActivity())
                    .setSecChannelList(secChannelList);
            ((SearchResultActivity)getActivity()).setFilterList(tmpfilterList);
        } catch (CloneNotSupportedException e) {
            // Printing the trace is the only handling.
            e.printStackTrace();
        }

    }

    public void initExceptPricefilterList() {
        // Rebuilt from scratch on every call. Filters whose getFilterName differs from the price
        // name are kept in their original order.
        exceptPricefilterList.clear();
        for (int i = 0; i < filterList.size(); i++) {
            if(!filterList.get(i).getFilterName().equals("价格")){
                exceptPricefilterList.add(filterList.get(i));
            }
        }
    }

    public void checkAndAddPriceView() {
        // filterList is larger only when a price-named filter was dropped. The footer count check
        // stops repeated refresh calls from adding a second footer.
        if (filterList.size() > exceptPricefilterList.size() && mListView.getFooterViewsCount() == 0) {
            mPriceLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_price_inputbox, null);
            mMinPriceView = (EditText) mPriceLayout.findViewById(R.id.et_min_price);
            mMaxPriceView = (EditText) mPriceLayout.findViewById(R.id.et_max_price);
            mPriceTextView = (TextView) mPriceLayout.findViewById(R.id.tv_price);

            // The boxes are filled before the watchers are attached, so these setText calls do not
            // pass through the watchers.
            updatePriceView();

            // Places the cursor at the end of the minimum value.
            mMinPriceView.setSelection(mMinPriceView.getText().toString().length());

            // The label comes from the last filterList element, which this method, getPriceContent
            // and doClearAction all treat as the price filter.
            mPriceTextView.setText(filterList.get(filterList.size() - 1).getFilterDesc());

            mMaxPriceView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable e) {
                    // Keeps maxPrice equal to the box text after every edit; the watcher below
                    // does the same for minPrice.
                    maxPrice = e.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            mMinPriceView.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable e) {
                    minPrice = e.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            mListView.addFooterView(mPriceLayout);
        }
    }

    /**
     * 根据价格数据更新价格输入框
     * */
    public void updatePriceView() {
        // A stored range takes priority over typed text; e.g. "100-300" puts 100 and 300 in the
        // boxes and the fields.
        if(!definePrices.equals("")){
            String[] strs = definePrices.split("-");
            mMinPriceView.setText(strs[0]);
            mMaxPriceView.setText(strs[1]);
            minPrice = strs[0];
            maxPrice = strs[1];
        }

        // Writes the fields into the boxes. Each setText fires the watchers, which store the same
        // text back.
        if (mMaxPriceView != null) {
            mMaxPriceView.setText(maxPrice);
        }

        if (mMinPriceView != null) {
            mMinPriceView.setText(minPrice);
        }
    }

    /**
     * 点击确定后实时保存价格界面的数据
     * */
    private void getPriceContent() {
        // Only max "500" gives "0-500"; only min "200" gives "200-999999". With min "300" and max
        // "100", the values are swapped because min >= max, giving "100-300". parseInt drops
        // leading zeros, so "050" becomes "50".
        if(!TextUtils.isEmpty(maxPrice) || !TextUtils.isEmpty(minPrice)){
            if(!TextUtils.isEmpty(maxPrice) && TextUtils.isEmpty(minPrice)){
                definePrices = "0-" + Integer.parseInt(maxPrice);
            }else if (!TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
                definePrices = Integer.parseInt(minPrice) + "-" + "999999";
            }else {
                if(Integer.parseInt(minPrice) >= Integer.parseInt(maxPrice)){
                    String temp = minPrice;
                    minPrice = maxPrice;
                    maxPrice = temp;
                }
                definePrices = Integer.parseInt(minPrice) + "-" + Integer.parseInt(maxPrice);
            }
        }

        // When both boxes are empty, definePrices keeps its previous value. The last filter's
        // selected flag then follows whether a range is set.
        if(!TextUtils.isEmpty(definePrices)){
            filterList.get(filterList.size()-1).setSelected(true);
        }else{
            filterList.get(filterList.size()-1).setSelected(false);
        }

        ((SearchResultActivity)getActivity()).setDefinePrices(definePrices);
        // After the activity gets the range, the boxes are refilled from it, so a swapped pair now
        // shows in order.
        updatePriceView();
    }
}
