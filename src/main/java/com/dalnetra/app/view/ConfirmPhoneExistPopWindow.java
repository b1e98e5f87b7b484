/*
 * A full-screen popup over a half-gray backdrop that shows a description and two buttons. It
 * forwards taps on those buttons to its listener. Neither button closes the popup. The listener
 * field is read at click time, so it can be set after construction or after the popup is shown.
 */
package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetra.app.R;

public class ConfirmPhoneExistPopWindow extends PopupWindow {
    private Context context;
    private String desc;

    public ConfirmPhoneExistPopWindow(Context context, String desc) {
        super(context);
        this.context = context;
        this.desc = desc;
        // desc must be set before init, which writes it into the description view.
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.dialog_confirm_phone_exist, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
        this.setOutsideTouchable(true);

        TextView tv = (TextView) view.findViewById(R.id.popu_desc);
        tv.setText(desc);
        view.findViewById(R.id.negative_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap is ignored, and the popup stays open either way.
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        view.findViewById(R.id.postive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
    }

    /**
     * Declared below init but read only inside the click handlers, so a later setter call still
     * takes effect.
     */
    private ConfirmPhoneExistPopWindowListener listener;

    public interface ConfirmPhoneExistPopWindowListener {
        void onPositiveClick();

        void onNegativeClick();
    }


    public void setConfirmPhoneExistPopWindowListener(ConfirmPhoneExistPopWindowListener listener) {
        this.listener = listener;
    }
}
