/*
 * Lets the user pick an address by drilling down from province to city to area, loading each
 * level's children from the server and showing them in a new fragment. Each pick comes back
 * through replaceFragment, which stores that level's id and name and asks for the next level using
 * the picked id as parent. An area pick, or a level whose list comes back empty, ends the activity
 * with RESULT_OK and the collected ids and joined address. The id, name and level fields persist
 * across requests, so levels have to be picked in order for the result to be complete.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.fragment.ProvinceFragment;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceActivity  extends BasicActivity {
	private String provinceId;
	private String cityId,areaId;
	/**
	 * Only areaName starts as an empty string; provinceName and cityName stay null until their
	 * level is picked.
	 */
	private String provinceName,cityName,areaName="";
	private ArrayList<String> addressList=new ArrayList<String>();
	/**
	 * Passed to each new fragment as "levelName"; replaceFragment advances it before the next
	 * request goes out.
	 */
	private String currentLevelName="province";
	@Override
	public View findView(long resId) {
		return null;
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		// The first request uses parent id "0" while currentLevelName is still "province", so it
		// fills the top-level list.
		setAddressModel("0");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Called by the fragment callback with the picked item's id, display text and level. Levels 1
	 * and 2 store province and city, level 3 returns the result, and level 0 only resets the level
	 * name before reloading; any other level skips the stores and still requests children of id.
	 */
	public void replaceFragment(String id,String value,int level){
		if(level==0){ 
			currentLevelName="province";
		}else if(level==1){ 
			provinceName=value;
			currentLevelName="city";
			provinceId=id;
			LogUtil.verbose("province",level+" ");
		}else if(level==2){ 
			cityName=value;
			currentLevelName="area";
			cityId=id;
			LogUtil.verbose("city",level+" ");
		} else if(level==3){ 
			areaId=id;
			areaName=value;
			LogUtil.verbose("dizhi ",provinceName+cityName+areaName+"  id"+areaId.toString());
			Intent intent=new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("cityId", cityId);
			intent.putExtra("areaId", areaId);
			intent.putExtra("address", provinceName+"、"+cityName+"、"+areaName);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			return;
		} 
		LogUtil.info("level",level+"");
		// The picked id becomes the parent id for the next list.
		setAddressModel(id);
	}
	public void setAddressModel(String parentId) {
		// A new callback is made for each request; its hashCode keys both the message handler
		// entry and the task, so each response reaches its own callback.
		AbstractDialogCallback myCallBack = new AbstractDialogCallback(ProvinceActivity.this) {
			@Override
			public void onConnectFail() {	
				ProvinceActivity.this.toast(R.string.connection_fail);
			}
			@Override
			public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
				ProvinceActivity.this.toast("获取地址失败");
			}
			@Override
			public void onHttpOkSimpleResult(SimpleResult simpleResult) {
				super.onHttpOkSimpleResult(simpleResult);
			}
			@Override
			public void onResponseJson(SimpleResult simpleResult) {
				super.onResponseJson(simpleResult);
				JSONObject json;
				try {
					json = new JSONObject(simpleResult.getResultString());
					JSONArray array=json.getJSONArray("Data");
					// An empty Data array means the picked item has no children, so the selection
					// ends here with an empty areaId. City and area names are joined without a
					// separator: "P", "C" and areaName "" give "P、C".
					if(array.isNull(0)||"[]".equals(array.toString())){
						Intent intent=new Intent();
						intent.putExtra("provinceId", provinceId);
						intent.putExtra("cityId", cityId);
						intent.putExtra("areaId", "");
						intent.putExtra("address", provinceName+"、"+cityName+areaName);
						ProvinceActivity.this.setResult(Activity.RESULT_OK, intent);
						ProvinceActivity.this.finish();
						return;
					}
					LogUtil.verbose("加载地址", json.toString());
					ProvinceFragment fragment=new ProvinceFragment();
					fragment.setCallbak(new ProvinceFragment.Callback() {
						@Override
						public void getString(String id,String value,int level) {
							replaceFragment(id, value, level);
						}
					});
					FragmentTransaction transaction=ProvinceActivity.this.getSupportFragmentManager().beginTransaction();
					Bundle bundle=new Bundle();
					bundle.putString("array", array.toString());
					bundle.putStringArrayList("addresses", addressList);
					bundle.putString("levelName", currentLevelName);
					fragment.setArguments(bundle);
					// The province list is shown without animation and is not put on the back
					// stack, so Back from it leaves the activity. Deeper levels slide out and are
					// pushed on the back stack, so Back returns to the previous level.
					if(!currentLevelName.equals("province")){
						transaction.setCustomAnimations(0, R.anim.translate_left_out
								,0,R.anim.translate_right_out);
					}
					transaction.replace(R.id.f_address,fragment);
					if(!currentLevelName.equals("province")){
						transaction.addToBackStack(null);
					}
					// Lets the commit go through even if the response arrives after the activity
					// state was saved, at the risk of that change being lost on restore.
					transaction.commitAllowingStateLoss();
				} catch (JSONException e) {
					e.printStackTrace();
					ProvinceActivity.this.toast("获取地址失败");
				}
			}
		};
		// The callback is registered before the request starts so that the response can be
		// dispatched to it.
		super.getMessageHandler().put(myCallBack.hashCode(), myCallBack);
		// The statistics parameters are appended directly after the parentId value.
		HttpRequest httpRequest = new HttpRequest(null, myCallBack.hashCode(),
				Const.URL_ADDRESS_MODEL+"?parentId="+parentId+StatisticsUtil
				.getStatisticsEntity(this.getApplication()).toPostParamString(),
				super.getMessageHandler());
		httpRequest.start();
		showLoadingDialog("加载中...",true);
		addTask(myCallBack.hashCode(), httpRequest);

	}
}
