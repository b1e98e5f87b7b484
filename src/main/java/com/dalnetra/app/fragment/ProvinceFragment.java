/*
 * Shows one level of a province, city or area picker as a list built from a JSON array passed in
 * the arguments, and reports the tapped entry through a callback. onCreate parses the "array"
 * argument into display names. onCreateView picks the title and numeric level from the "levelName"
 * argument and wires up the list and the back arrow. onListItemClick looks up the tapped entry's
 * Id and passes id, name and level to the registered Callback, reading both the names list and the
 * JSON array by the same row position.
 */
package com.dalnetra.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 省市区地址选择
 */
public class ProvinceFragment extends ListFragment {
	private KadToolBar mToolBar;
	private String levelName;
	/**
	 * Set to 1, 2 or 3 for province, city or area; it stays 0 when levelName matches none of them.
	 */
	private int level;
	/**
	 * Kept after parsing so a click can read the Id of the object at the same index as its
	 * displayed name.
	 */
	private JSONArray jsonArray;
	private  ArrayList<String> list = new ArrayList<String>();
	/**
	 * 回调数据
	 **/
	public static interface Callback {
		/**
		 * 获取数据
		 * 
		 * @param id
		 *            当前选中地址ID
		 * @param name
		 *            当前选中地址名称
		 * @param level
		 *            当前数据所处的级别
		 * */
		public void getString(String id, String name, int level);
	}

	/** 向回调接口回馈当前所选的数据 **/
	public void getString(Callback callback) {
		// Passes the last clicked id and name; both are null if no row has been clicked yet.
		callback.getString(choiceId, positionName, level);
	}

	private Callback callback = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		levelName = bundle.getString("levelName");
		String string = bundle.getString("array");
		try {
			// Names are appended in array order, so list index i matches jsonArray index i; a
			// parse failure is only printed, keeping whatever names were added before it.
			jsonArray = new JSONArray(string);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				String name = js.getString("Name");
				list.add(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_address_list, null);
		mToolBar = (KadToolBar) view.findViewById(R.id.toolbar_address_list);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		// 显示不同的标题
		if ("province".equals(levelName)) {
			mToolBar.setTitleText("请选择省份");
		level = 1;
			
		} else if ("city".equals(levelName)) {
			mToolBar.setTitleText("请选择城市");
		level = 2;
			
		} else if ("area".equals(levelName)) {
			mToolBar.setTitleText("请选择地区");
		level = 3;
			
		} else {
			ToastUtil.show("为获取到地址ID信息", getActivity());
		}
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			@Override
			public void onClick() {
				FragmentManager fm = getFragmentManager();
				// 返回处理
				if ("area".equals(levelName) || "city".equals(levelName)) {
					fm.popBackStack();

				} else if ("province".equals(levelName)) {
					// Province is the first level, so going back closes the whole activity instead
					// of popping a fragment.
					getActivity().finish();
				} else {
					fm.popBackStack();
				}
			}
		});
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), 0, list){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call; convertView is not reused.
				View view  = View.inflate(getActivity(), R.layout.address_list_item,null);
				TextView tv = (TextView) view.findViewById(R.id.tv_address_item);
				tv.setText(list.get(position));
				ImageView iv = (ImageView) view.findViewById(R.id.iv_address_item);
				// Area is the last level, so its rows hide the image that province and city rows
				// show.
				if("area".equals(levelName)){
					iv.setVisibility(View.GONE);
				}
				return view;
			}
		});
	
		return view;
	}

	private  String choiceId ;
	private String positionName;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// If the Id lookup throws, positionName keeps its earlier value and the callback below
			// still fires with the previous selection.
			choiceId = jsonArray.getJSONObject(position).getString("Id");
		positionName = list.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Nothing is reported until setCallbak has been called.
		if (callback != null) {
			getString(callback);
		}
	}

	/**
	 * 设置回调接口
	 * 
	 * @param callback
	 *            回调接口
	 * */
	public void setCallbak(Callback callback) {
		this.callback = callback;
	}

}
