/*
 * A full-screen popup for editing one cart item's quantity. show seeds the field from the current
 * quantity, the minus and plus buttons step it, and a text watcher keeps both buttons' enabled
 * states in line with the field. Quantities of 1000 or more are held in the field's hint with the
 * text left empty, so minus can walk them down into range. Confirm hides the keyboard, dismisses,
 * and passes the text, or the hint when the text is empty, to the listener only if it differs from
 * the original string. show must run before confirm, because mOriginQty is first set there.
 */
package com.dalnetra.app.cart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;

public class ModifyQtyDialog extends PopupWindow implements View.OnClickListener{
   private ImageView mIvMinus;
   private ImageView mIvPlus;
   private EditText mEtQty;
   private Context mContext;
   private String mCartId;
   private LinearLayout contentView;
   private OnClickConfirmListener mListener;
   /**
    * The exact string given to show; confirm compares text against it, so "05" versus "5" counts
    * as a change.
    */
   private String mOriginQty;
   private final static int MAX_QUANTITY = 999;
   private final static int MIN_QUANTITY = 1;
   
   @SuppressWarnings("unused")
   private ModifyQtyDialog(){}


	public ModifyQtyDialog(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
    
	
	private void initView(){
		contentView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.quantity_cancelable_dialog, null);
		contentView.findViewById(R.id.btn_comfirm).setOnClickListener(this);
		// Clicks on ll_qty_root are handled in onClick the same way as cancel.
		contentView.findViewById(R.id.ll_qty_root).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		mIvMinus = (ImageView) contentView.findViewById(R.id.iv_minus);
		mIvPlus = (ImageView) contentView.findViewById(R.id.iv_plus);
		mEtQty = (EditText) contentView.findViewById(R.id.et_cart_quantity);
		mIvMinus.setOnClickListener(this);
		mIvPlus.setOnClickListener(this);
		mEtQty.addTextChangedListener(new DialogTextWatcher());
		mEtQty.setOnEditorActionListener(new EditorActionListener());
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		// Asks for the soft keyboard to be visible whenever the popup gets focus.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		this.setContentView(contentView);
	}
	
	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) mEtQty.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(mEtQty.getWindowToken(), 0); 
		}
	}
	
	
    public void setOnClickConfirmListener(OnClickConfirmListener listener){
    	mListener = listener;
    }
    
    
    
	/**
	 * Shows the dialog for the given cart item; quantities of 1000 or more are shown as a hint.
	 */
	public void show(String cartId, String qty){
		// If qty does not parse, hint stays 0 and the text field is left empty.
		int hint = 0;
		boolean parsed = true;
		try{
			hint = Integer.parseInt(qty);
		}catch(Exception e){
			parsed = false;
		}
		mOriginQty = qty;
		// Example: "12" becomes the text with the cursor at its end; "abc" leaves hint 0 and empty
		// text; "1500" goes to the hint.
		if(hint < 1000){
			mEtQty.setText(parsed ? qty : "");
			mEtQty.setSelection(mEtQty.getText().toString().trim().length());
			mEtQty.setHint("");
		}else{
			// The hint is set before the text is cleared so the watcher, seeing empty text with a
			// hint, enables minus and disables plus.
			mEtQty.setHint(qty);
			mEtQty.setText("");
			mIvPlus.setEnabled(false);
		}
		this.mCartId = cartId;
		// Requires the context to be an Activity, since the popup anchors to its decor view.
		showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
    	
    
    public void setQty(int icon){
    	
    }
    
    
	
	private class DialogTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if( !str.trim().equals("")){
				int curNum = Integer.parseInt(str);
				if(curNum ==MIN_QUANTITY){
				    mIvMinus.setEnabled(false);
				}else{
					mIvMinus.setEnabled(true);
				}
				if (curNum == MAX_QUANTITY) {
					mIvPlus.setEnabled(false);
				}else{
					mIvPlus.setEnabled(true);
				}
				// Typing "0" resets the field to "1"; that setText re-enters this watcher, which
				// then disables minus.
				if(curNum < MIN_QUANTITY){
					mEtQty.setText(Integer.toString(MIN_QUANTITY));
					mEtQty.setSelection(Integer.toString(MIN_QUANTITY).length());
				}
				// Once a typed value exists, any large hint is cleared so confirm reads the text.
				mEtQty.setHint("");
			}else {
				// With empty text, minus stays usable only if a hint value remains to step down;
				// plus needs text to act on.
				if (!TextUtils.isEmpty(mEtQty.getHint())) {
					mIvMinus.setEnabled(true);
				} else {
					mIvMinus.setEnabled(false);
				}
				mIvPlus.setEnabled(false);
			}
		} 
	}
    
	private class EditorActionListener implements TextView.OnEditorActionListener{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning false leaves the editor action to its default handling.
			return false;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_qty_root:
		case R.id.btn_cancel:
			hideSoftInput();
			dismiss();
			break;
		case R.id.btn_comfirm:
			hideSoftInput();
			dismiss();
			String text = mEtQty.getText().toString().trim();
			if(!TextUtils.isEmpty(text) ){
				// An unchanged value produces no callback, and so does a missing listener.
				if(!mOriginQty.equals(text) && mListener != null){
					mListener.onConfirm(mCartId, text);
				}
			}else if(!TextUtils.isEmpty(mEtQty.getHint()) ){
				text = mEtQty.getHint().toString().trim();
				if(!mOriginQty.equals(text) && mListener != null){
					mListener.onConfirm(mCartId, text);
				}
			}
			break;
		case R.id.iv_minus:
			onMinutsAction();
			break;
		case R.id.iv_plus:
			onPlusAction();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Decrements the quantity; a large quantity kept in the hint moves into the text once it drops to the maximum.
	 */
	private  void onMinutsAction() {
		String value = mEtQty.getText().toString().trim();
		if (!TextUtils.isEmpty(value)) {
			int intValue = Integer.parseInt(value);
			if( intValue == MIN_QUANTITY){
				return;
			}
			intValue--;
			mEtQty.setText(Integer.toString(intValue));
			mEtQty.setSelection(Integer.toString(intValue).length());
		}else if(!TextUtils.isEmpty(mEtQty.getHint())){
			String strHint = mEtQty.getHint().toString().trim();
			if(!TextUtils.isEmpty(strHint)){
				int numHint = Integer.parseInt(strHint);
				if(numHint == MIN_QUANTITY){
					return;
				}
				numHint--;
				// Example: hint "1000" steps to 999, which fits, so it moves into the text and the
				// hint is cleared; the watcher then disables plus.
				if (numHint <= MAX_QUANTITY) {
					mEtQty.setText(Integer.toString(numHint));
					mEtQty.setSelection(Integer.toString(numHint).length());
					mEtQty.setHint("");
				} else {
					mEtQty.setHint(Integer.toString(numHint));
				}
			}
		}
	}

	private void onPlusAction() {
		String value = mEtQty.getText().toString().trim();
		if (!TextUtils.isEmpty(value)) {
			int intValue = Integer.parseInt(value);
			// At 999 nothing happens, and with empty text plus does nothing at all.
			if (intValue == MAX_QUANTITY) {
				return;
			}
			intValue++;
			mEtQty.setText(Integer.toString(intValue));
			mEtQty.setSelection(Integer.toString(intValue).length());
		}
	}
	
	
	/**
	 * Receives the cart id from show and the new quantity as a trimmed string.
	 */
	public interface OnClickConfirmListener{
		void onConfirm(String cartId, String qty);
	}
}
