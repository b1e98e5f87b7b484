/*
 * Shows a privacy consent dialog that does not close on an outside touch, with an HTML notice,
 * agree and refuse buttons, and a line holding two clickable agreement links. Button taps are only
 * forwarded to the OnButtonClickListener set through setOnButtonClickListener, so the host decides
 * what happens and must dismiss the fragment itself. The Context saved in onAttach is reused in
 * two places. onViewCreated casts it to Activity to get the width, and the link handlers cast its
 * application context to App to read the target URLs from the global config.
 */
package com.zenberix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorsania.wxj.config.App;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ScreenUtil;

/**
 * <p>权限说明弹框</p>
 */
public class PermissionTitleFragment extends DialogFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * May be null, in which case taps on either button are ignored.
     */
    private OnButtonClickListener onButtonClickListener;

    /**
     * Set in onAttach, so onViewCreated and the link clicks see the host; the host must be an
     * Activity, or the width cast fails.
     */
    private Context mContext;

    public PermissionTitleFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment without an arguments Bundle.
     */
    public static PermissionTitleFragment newInstance() {
        return new PermissionTitleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_permission_title, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() is null when the fragment is not shown as a dialog, and then no styling or
        // width is applied.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
                // Width is 80% of the screen, truncated to int: 1080 gives 864, and 1081 also
                // gives 864.
                layoutParams.width = (int) (ScreenUtil.getWidth((Activity) mContext) * 0.8);
            }
        }

        // Html.fromHtml turns each br tag into a line break, and the no-break spaces after items 1
        // to 3 keep each number attached to its first word.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml("感谢您对示例商城的支持！<br/>为了更好保护您的权益，同时遵守相关监管要求，我们更新了《示例商城隐私政策》，特向您说明如下：<br/>1.\u00A0为向您提供基本服务，我们会遵循隐私政策收集和使用信息。<br/>" +
                "2.\u00A0基于您的明示授权，我们可能会收集和使用您的位置信息（用于精准推送和选择物流方式等）、设备信息（用于保障账号与交易安全等）、个人信息（用于定向推送等）。<br/>" +
                "3.\u00A0我们将采取严格的安全措施保护您的信息安全。<br/>" +
                "4.为了您便捷地浏览或搜索，我们可能会收集或使用您的购买记录、浏览记录等信息。<br/>" +
                "5.您有权拒绝或者取消授权。<br/>"));
        ((TextView) (view.findViewById(R.id.tv_permission_content))).setText(spannableStringBuilder);

        // Neither button dismisses the dialog; it stays open until the listener closes it.
        view.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onAgree();
                }
            }
        });
        view.findViewById(R.id.btn_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onRefuse();
                }
            }
        });

        // The final text is this prefix, the register link, 与, then the privacy link; each link
        // gets an underline, a click handler and a blue colour over its full length.
        SpannableStringBuilder spannableStringBuilderClick = new SpannableStringBuilder("点击同意即表示您已阅读并同意");

        String strRegister = "《示例商城用户注册协议》";
        SpannableString spannableStringRegister = new SpannableString(strRegister);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the styles from spreading to text appended right next to
        // the link, such as 与.
        spannableStringRegister.setSpan(new UnderlineSpan(), 0, spannableStringRegister.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringRegister.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL is read at click time, so later changes to the global config take
                // effect; the application context must be an App, or the cast throws.
                String registerAgreen = ((App) mContext.getApplicationContext()).getGlobalConfig().getRegisterAgreen();
                ActivityUtil.startWebview(mContext, registerAgreen);
            }
        }, 0, spannableStringRegister.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringRegister.setSpan(new ForegroundColorSpan(Color.parseColor("#2d8ef3")), 0, spannableStringRegister.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilderClick.append(spannableStringRegister);

        String strPrivacy = "《示例商城隐私政策》";
        SpannableString spannableStringPrivacy = new SpannableString(strPrivacy);
        spannableStringPrivacy.setSpan(new UnderlineSpan(), 0, spannableStringPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String secretsPolicy = ((App) mContext.getApplicationContext()).getGlobalConfig().getSecretsPolicy();
                ActivityUtil.startWebview(mContext, secretsPolicy);
            }
        }, 0, spannableStringPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringPrivacy.setSpan(new ForegroundColorSpan(Color.parseColor("#2d8ef3")), 0, spannableStringPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilderClick.append("与").append(spannableStringPrivacy);

        TextView tvPermissionClick = (TextView) view.findViewById(R.id.tv_permission_content_click);
        // Without LinkMovementMethod, the ClickableSpans get no touch events and the links would
        // not react.
        tvPermissionClick.setMovementMethod(LinkMovementMethod.getInstance());
        tvPermissionClick.setText(spannableStringBuilderClick);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * 弹出按钮的点击事件
     */
    public interface OnButtonClickListener {
        void onAgree();

        void onRefuse();
    }
}
