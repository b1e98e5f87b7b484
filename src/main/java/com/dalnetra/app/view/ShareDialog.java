/*
 * Shows a borderless dialog with a title, a message that has one coloured range, and a share
 * button. The constructor stores its arguments, then setCustomDialog inflates the layout, fills
 * the texts, colours the span range and installs the view with super.setContentView. The three
 * public setContentView overrides are empty, so later calls cannot replace this layout.
 * setOnPositiveListener attaches the share action to the button that was created during
 * construction.
 */
package com.dalnetra.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnetra.app.R;

public class ShareDialog extends    Dialog  {
    private String      msg;
    private String      title;
    private int         spanStart;
    private int         spanEnd;
    private Context     context;
    private Button      positiveButton;
    private TextView    tvtitle;
    private TextView    tvmsg;

    public  ShareDialog(Context context,String msg,String title,int spanStart,int spanEnd){
        super(context,R.style.Dialog_No_Border);
        this.msg            = msg;
        this.title          = title;
        this.spanStart      = spanStart;
        this.spanEnd        = spanEnd;
        this.context        = context;
        setCustomDialog();                          //  设置自定义的dialog
    }

    /**
     * Intentionally a no-op, like the two overloads below; only the super call in setCustomDialog
     * installs content.
     */
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    /** 设置自定义的dialog      **/
    private void setCustomDialog() {
        View view       = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog,null);
        tvtitle         = (TextView)view.findViewById(R.id.tv_dialog_title);
        tvmsg           = (TextView)view.findViewById(R.id.tv_dialog_msg);
        positiveButton  = (Button) view.findViewById(R.id.btn_share);

        tvtitle.setText(title);                                 //  设置title所显示的文字内容
        tvmsg.setText(msg);                                     //  设置content所显示的文字内容

        // The range must satisfy 0 <= spanStart <= spanEnd <= message length, or setSpan throws
        // IndexOutOfBoundsException. For example, message "Share now" with 0 and 5 colours
        // "Share".
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tvmsg.getText());

        spanBuilder.setSpan(        //  设置HeightLight
                new ForegroundColorSpan(context.getResources().getColor(R.color.global_blue_color)),spanStart,spanEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvmsg.setText(spanBuilder);
        // Must call super, because this class's own setContentView overrides ignore their
        // argument.
        super.setContentView(view);                       //  设置自定义的dialog的contentview

    }

    /** 设置分享按钮的点击监听 **/
    public void setOnPositiveListener(View.OnClickListener listener){
        // Can be called any time after construction, since positiveButton is assigned in the
        // constructor.
        positiveButton.setOnClickListener(listener);
    }
}
