/*
 * A screen where the user picks a delivery method, a payment method and a delivery time from three
 * groups of CheckedTextViews, and then returns those picks as integer codes. Each group acts like
 * a radio group. The checked view carries a tag equal to its container's hashCode, so
 * findViewWithTag on the container finds the current pick. Checking another view unchecks and
 * untags the old one. onCreate reads the starting codes from the intent, init wires the listeners
 * and marks the initial picks, and the save button runs validate, which turns the tagged views
 * back into codes before back() returns them.
 */
package com.dalnetra.app.comfirmorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.view.CheckedTextView;
import com.dalnetra.app.view.CheckedTextView.OnTextCheckedChange;

public class NewChooseMethodActivity extends BasicActivity implements OnClickListener {
	/** 配送方式 */
	private LinearLayout llTransportMethod;
	/** 快递 */
	private CheckedTextView ctvKuaidi;
	/**
	 * Delivery code. Only 1 (the express option) is mapped to a view.
	 */
	private int transportMethod_type=1;
	
	/** 支付方式 */
	private LinearLayout llPayMethod;
	/** 在线支付*/
	private CheckedTextView ctvOnline;
	/** 货到付款 */
	private CheckedTextView ctvArrive;
	/** 1：在线支付，3：货到付款 */
	private int pay_type=1;
	
	/**配送时间 */
	private LinearLayout llTime;
	private CheckedTextView ctvAnytime;//全部配送时间
	private CheckedTextView ctvWeekday;//仅工作日送货（双休日、假日不用送）
	private CheckedTextView ctvWeekend;//仅周末送货（周一至周五不用送）
	/**
	 * Delivery time code: 0 for any time, 2 for weekdays, 1 for weekends.
	 */
	private int time_type=0;
	
	private void init(){
		llTime=(LinearLayout)findViewById(R.id.ll_time);
		llTransportMethod=(LinearLayout)findViewById(R.id.ll_transport_method);
		llPayMethod=(LinearLayout)findViewById(R.id.ll_pay_method);
		ctvKuaidi=(CheckedTextView)findViewById(R.id.checked_tv_kuaidi);
		
		ctvKuaidi.setOnTextCheckedChange(new OnTextCheckedChange() {
			
			@Override
			public void onTextCheckedChange(CheckedTextView textView, boolean isChecked) {
				if(isChecked){
					CheckedTextView ctv1=null;
					// The old pick is untagged before the new view is tagged. If two views shared
					// the tag, findViewWithTag would return only the first one it finds.
					if(llTransportMethod.findViewWithTag(llTransportMethod.hashCode())!=null){
						ctv1=(CheckedTextView)llTransportMethod.findViewWithTag(llTransportMethod.hashCode());
						ctv1.setChecked(false);
						ctv1.setTag(null);
					}
					
					textView.setTag(llTransportMethod.hashCode());
					
					// Picking express makes the cash-on-delivery option visible again.
					chooseKuaidi(true);
				}else{
					// Unchecking clears the tag, so the group reads as empty and validate stops on
					// it.
					textView.setTag(null);
				}
			}
		});
		ctvOnline=(CheckedTextView)findViewById(R.id.checked_tv_online);
		ctvOnline.setOnTextCheckedChange(new OnTextCheckedChange() {
			
			@Override
			public void onTextCheckedChange(CheckedTextView textView, boolean isChecked) {
				if(isChecked){
					CheckedTextView ctv=null;
					// The online and cash-on-delivery views share this payment tag, so checking
					// one unchecks the other.
					if(llPayMethod.findViewWithTag(llPayMethod.hashCode())!=null){
						ctv=(CheckedTextView)llPayMethod.findViewWithTag(llPayMethod.hashCode());
						ctv.setChecked(false);
						ctv.setTag(null);
					}
					
					
					textView.setTag(llPayMethod.hashCode());
				}else{
					textView.setTag(null);
				}
			}
		});
		ctvArrive=(CheckedTextView)findViewById(R.id.checked_tv_arrive);
		ctvArrive.setOnTextCheckedChange(new OnTextCheckedChange() {
			
			@Override
			public void onTextCheckedChange(CheckedTextView textView, boolean isChecked) {
				if(isChecked){
					CheckedTextView ctv=null;
					if(llPayMethod.findViewWithTag(llPayMethod.hashCode())!=null){
						ctv=(CheckedTextView)llPayMethod.findViewWithTag(llPayMethod.hashCode());
						ctv.setChecked(false);
						ctv.setTag(null);
					}
					
					textView.setTag(llPayMethod.hashCode());
				}else{
					textView.setTag(null);
				}
			}
		});
		ctvAnytime=(CheckedTextView)findViewById(R.id.checked_tv_anytime);
		ctvAnytime.setOnTextCheckedChange(new OnTextCheckedChange() {
			
			@Override
			public void onTextCheckedChange(CheckedTextView textView, boolean isChecked) {
				if(isChecked){
					CheckedTextView ctv=null;
					// The same one-pick rule applies to the three delivery time views through the
					// tag of llTime.
					if(llTime.findViewWithTag(llTime.hashCode())!=null){
						ctv=(CheckedTextView)llTime.findViewWithTag(llTime.hashCode());
						ctv.setChecked(false);
						ctv.setTag(null);
					}

					
					textView.setTag(llTime.hashCode());
				}else{
					textView.setTag(null);
				}
			}
		});
		ctvWeekday=(CheckedTextView)findViewById(R.id.checked_tv_weekday);
		ctvWeekday.setOnTextCheckedChange(new OnTextCheckedChange() {
			
			@Override
			public void onTextCheckedChange(CheckedTextView textView, boolean isChecked) {
				if(isChecked){
					CheckedTextView ctv=null;
					if(llTime.findViewWithTag(llTime.hashCode())!=null){
						ctv=(CheckedTextView)llTime.findViewWithTag(llTime.hashCode());
						ctv.setChecked(false);
						ctv.setTag(null);
					}
					
					textView.setTag(llTime.hashCode());
				}else{
					textView.setTag(null);
				}
			}
		});
		ctvWeekend=(CheckedTextView)findViewById(R.id.checked_tv_weekend);
		ctvWeekend.setOnTextCheckedChange(new OnTextCheckedChange() {
			
			@Override
			public void onTextCheckedChange(CheckedTextView textView, boolean isChecked) {
				if(isChecked){
					CheckedTextView ctv=null;
					if(llTime.findViewWithTag(llTime.hashCode())!=null){
						ctv=(CheckedTextView)llTime.findViewWithTag(llTime.hashCode());
						ctv.setChecked(false);
						ctv.setTag(null);
					}
					
					textView.setTag(llTime.hashCode());
				}else{
					textView.setTag(null);
				}
			}
		});
		
		//初始化赋值
		if(transportMethod_type==1){
			ctvKuaidi.setChecked(true);
			ctvKuaidi.setTag(llTransportMethod.hashCode());
		}
		if(pay_type==1){
			ctvOnline.setChecked(true);
			ctvOnline.setTag(llPayMethod.hashCode());
		}else if(pay_type==3){
			ctvArrive.setChecked(true);
			ctvArrive.setTag(llPayMethod.hashCode());
		}
		if(time_type==0){
			ctvAnytime.setChecked(true);
			ctvAnytime.setTag(llTime.hashCode());
		}else if(time_type==2){
			ctvWeekday.setChecked(true);
			ctvWeekday.setTag(llTime.hashCode());
		}else if(time_type==1){
			ctvWeekend.setChecked(true);
			ctvWeekend.setTag(llTime.hashCode());
		}
		
	}
	
	/**
	 * When isChecked is false, a selected cash-on-delivery pick is cleared and that option is
	 * hidden. When it is true, the option is only shown again.
	 */
	private void chooseKuaidi(boolean isChecked){
		if(isChecked){
			if(llPayMethod.findViewWithTag(llPayMethod.hashCode())!=null){
				CheckedTextView ctv=(CheckedTextView)llPayMethod.findViewWithTag(llPayMethod.hashCode());
			}
			
			ctvArrive.setVisibility(View.VISIBLE);
		}else{
			if(llPayMethod.findViewWithTag(llPayMethod.hashCode())!=null){
				CheckedTextView ctv=(CheckedTextView)llPayMethod.findViewWithTag(llPayMethod.hashCode());
				if(ctv==ctvArrive){
					ctv.setChecked(false);
					ctv.setTag(null);
				}
			}
			
			ctvArrive.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Checks the delivery, payment and time groups in that order. It shows a toast for the first
	 * empty group and returns false. Otherwise it copies each tagged view's code into the fields.
	 */
	private boolean validate(){
		String msg="";
		
		if(llTransportMethod.findViewWithTag(llTransportMethod.hashCode())==null){
			msg="请选择配送方式";
			toastCenter(msg);
			return false;
		}else{
			CheckedTextView ctv=(CheckedTextView)llTransportMethod.findViewWithTag(llTransportMethod.hashCode());
			// Any view other than ctvKuaidi leaves transportMethod_type unchanged.
			if(ctv==ctvKuaidi){
				transportMethod_type=1;
			}
		}
		
		if(llPayMethod.findViewWithTag(llPayMethod.hashCode())==null){
			msg="请选择支付方式";
			toastCenter(msg);
			return false;
		}else{
			CheckedTextView ctv=(CheckedTextView)llPayMethod.findViewWithTag(llPayMethod.hashCode());
			if(ctv==ctvOnline){
				pay_type=1;
			}else if(ctv==ctvArrive){
				pay_type=3;
			}
		}
		
		if(llTime.findViewWithTag(llTime.hashCode())==null){
			msg="请选择配送时间";
			toastCenter(msg);
			return false;
		}else{
			CheckedTextView ctv=(CheckedTextView)llTime.findViewWithTag(llTime.hashCode());
			if(ctv==ctvAnytime){
				time_type=0;
			}else if(ctv==ctvWeekday){
				time_type=2;
			}else if(ctv==ctvWeekend){
				time_type=1;
			}
		}
		
		return true;
	}
	
	@Override
	public void back() {
		Intent intent=new Intent();
		intent.putExtra("payMethod", pay_type);
		intent.putExtra("transportMethod", transportMethod_type);
		intent.putExtra("time", time_type);
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if(validate()){
				back();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_choose_method);
		
		Intent intent=getIntent();
		// Falls back to express, online payment and any time (1, 1, 0) when the caller supplies no
		// extras.
		transportMethod_type=intent.getIntExtra("transportMethod_type", 1);
		pay_type=intent.getIntExtra("pay_type", 1);
		time_type=intent.getIntExtra("time_type", 0);
		
		// Must run after setContentView, because init looks up views in the inflated layout.
		init();
		
		findViewById(R.id.btn_save).setOnClickListener(this);
	}
	
}
