/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a title and an HTML-formatted
 * body; tapping the close icon or touching outside closes it. The constructor stores both strings
 * before it builds the views, because initView reads the fields. onStart sets the window's width
 * and gravity each time the dialog starts.
 */
package com.dalnetra.app.comfirmorder.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnetra.app.R;

public class ViewWarnInfoDialog extends AppCompatDialog implements View.OnClickListener {

    private String title;
    private String content;

    public ViewWarnInfoDialog(Context context, int themeResId,String inputTitle,String inputContent){
        super(context,themeResId);

        content = inputContent;
        title = inputTitle;

        // Must run after the fields are assigned, because the title and content are copied into
        // the views only once, here.
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_comfirm_order_warninfo_layout);

        if (getWindow() != null){
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);
        }

        findViewById(R.id.iv_close).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText(title);

        TextView tvcontent = (TextView) findViewById(R.id.tv_content);
        if (tvcontent != null){
            // Html.fromHtml renders the markup in content as styled text instead of showing the
            // raw tags.
            tvcontent.setText(Html.fromHtml(content));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null){
            // The window's attribute object is changed and then passed back through setAttributes,
            // so the new width and bottom gravity take effect.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;

            window.setAttributes(lp);
        }

    }
}
