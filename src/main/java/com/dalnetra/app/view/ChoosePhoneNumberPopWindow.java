/*
 * A full-screen popup over a half-gray backdrop that offers two phone numbers, each shown with a
 * SwitcherView indicator. The first indicator starts checked. The indicators themselves are
 * disabled, so only taps on the two row containers change them. Each row tap toggles its own
 * indicator and clears the other, so at most one is checked, though both can end unchecked. The
 * change-number and confirm buttons only call the listener. Callers read the choice through the
 * two switcher getters, and this class never dismisses itself except through the close button.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;

public class ChoosePhoneNumberPopWindow extends PopupWindow {
    private Context context;
    private Button confirm_btn;
    private SwitcherView sv_first_phone;
    private SwitcherView sv_second_phone;
    private Bitmap bitmapOff;
    private Bitmap bitmapOn;
    private Button change_number_btn;
    private ChoosePhoneNumberListener listener;
    private TextView tv_first_phone;
    private TextView tv_second_phone;
    private String kadMobile;
    private String thirdMobile;
    /**
     * kadMobile fills the first row and thirdMobile the second. init runs here, so all views and
     * listeners exist as soon as the constructor returns.
     */
    public ChoosePhoneNumberPopWindow(Context context, String kadMobile,String thirdMobile) {
        super(context);
        this.context=context;
        this.thirdMobile=thirdMobile;
        this.kadMobile=kadMobile;
        init();
    }
    private void init(){
        View view=View.inflate(context,R.layout.dialog_login_phone_number_confirm,null);
        this.setContentView(view);

        // Full width and height with a half-gray background, so the popup dims everything beneath
        // it. Being focusable, it takes key input while shown.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
        this.setOutsideTouchable(true);

        sv_first_phone=(SwitcherView)view.findViewById(R.id.sv_first_phone);
        sv_second_phone=(SwitcherView)view.findViewById(R.id.sv_second_phone);
        // Both switchers share the same off and on bitmaps.
        bitmapOff = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.circle_checked_false);
        bitmapOn = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.circle_checked_true);
        sv_first_phone.setBitmapOff(bitmapOff);
        sv_first_phone.setBitmapOn(bitmapOn);
        sv_second_phone.setBitmapOff(bitmapOff);
        sv_second_phone.setBitmapOn(bitmapOn);
        // Only the check states are set here. The row text colours keep their layout values until
        // the first row tap.
        sv_first_phone.setChecked(true);
        sv_second_phone.setChecked(false);
        // Disabled and not clickable, so taps land on the row containers below, whose handlers
        // keep the pair exclusive.
        sv_first_phone.setEnabled(false);
        sv_first_phone.setClickable(false);
        sv_second_phone.setEnabled(false);
        sv_second_phone.setClickable(false);

        change_number_btn=(Button)view.findViewById(R.id.change_number_btn);

        /** 点击关闭按钮关闭popwindow*/
        view.findViewById(R.id.imageview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击返回
                if (ChoosePhoneNumberPopWindow.this.isShowing()) {
                    ChoosePhoneNumberPopWindow.this.dismiss();
                }
            }
        });
        change_number_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing, and the popup stays open in either
                // case.
                if(listener!=null){
                    listener.changePhone();
                }
            }
        });
        confirm_btn=(Button)view.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.bindConfirmPhone();
                }
            }
        });
        tv_first_phone=(TextView)view.findViewById(R.id.tv_first_phone);
        tv_first_phone.setText(kadMobile);
        tv_second_phone=(TextView)view.findViewById(R.id.tv_second_phone);
        tv_second_phone.setText(thirdMobile);
        view.findViewById(R.id.phone_one_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First row: a checked indicator becomes unchecked with gray text (#a7a4a4),
                // otherwise it becomes checked with dark text (#222222). Then the second is
                // cleared, so tapping an already-checked first row leaves neither checked.
                if(sv_first_phone.isChecked()){
                    sv_first_phone.setChecked(false);
                    tv_first_phone.setTextColor(Color.parseColor("#a7a4a4"));
                }else{
                    sv_first_phone.setChecked(true);
                    tv_first_phone.setTextColor(Color.parseColor("#222222"));
                }
                if(sv_second_phone.isChecked()){
                    sv_second_phone.setChecked(false);
                    tv_second_phone.setTextColor(Color.parseColor("#a7a4a4"));
                }
            }
        });
        view.findViewById(R.id.phone_two_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the first row's handler, with the roles of the two rows swapped.
                if(sv_second_phone.isChecked()){
                    sv_second_phone.setChecked(false);
                    tv_second_phone.setTextColor(Color.parseColor("#a7a4a4"));
                }else{
                    sv_second_phone.setChecked(true);
                    tv_second_phone.setTextColor(Color.parseColor("#222222"));
                }
                if(sv_first_phone.isChecked()){
                    sv_first_phone.setChecked(false);
                    tv_first_phone.setTextColor(Color.parseColor("#a7a4a4"));
                }
            }
        });
    }

    /**
     * Lets a caller check which number is chosen, for example in bindConfirmPhone.
     */
    public SwitcherView getSv_first_phone() {
        return sv_first_phone;
    }

    public SwitcherView getSv_second_phone() {
        return sv_second_phone;
    }

    public interface ChoosePhoneNumberListener{
        void changePhone();
        void bindConfirmPhone();
    }
    /**
     * Read at click time, so it can be set after the popup is shown.
     */
    public void setChoosePhoneNumberListener(ChoosePhoneNumberListener listener){
        this.listener=listener;
    }
}
