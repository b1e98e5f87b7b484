/*
 * Shows a modal consent dialog for the registration agreement and privacy policy. The constructor
 * stores the context and listener, then builds the whole dialog right away: it inflates the
 * layout, sets the window animation, blocks outside-tap cancelling and wires the two buttons. It
 * then fills two text views from styled spans. In the lower text, the two document titles are
 * clickable spans whose URLs come from the application's global config. Button taps go to the
 * listener's agreen or notAgreen. The back key does nothing, and the dialog never dismisses
 * itself, so the listener has to close it.
 */
package com.dalnetra.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.dorsania.wxj.config.App;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ToastUtil;

public class SecretAgreenMentDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private IAgreenmentListener agreenmentListener;

    /**
     * initView runs inside the constructor, so every view lookup is done by the time the dialog is
     * returned. A null listener is allowed; the buttons then do nothing.
     */
    public SecretAgreenMentDialog(Context context, int theme, IAgreenmentListener agreenmentListener) {
        super(context, theme);
        this.mContext = context;
        this.agreenmentListener = agreenmentListener;
        initView();
    }

    /**
     * Must run after setContentView, because it looks up tv_content and tv_secret_agreen_link.
     * Each styled segment is spanned over its whole length with SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * appended after it does not take on its bold or underline.
     */
    private void initContentStyle() {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder("在您注册成为示例健康用户的过程中，您需要完成我们的注册流程并通过点击同意的形式在线签署以下协议");
        contentBuilder.append(",");
        SpannableString contentTitle=new SpannableString("请您务必仔细阅读、充分理解协议中的条款内容后再点击同意（尤其是以粗体并下划线标识的条款，因为这些条款可能会明确您因履行的义务或对您的权利有所限制）：");
        contentTitle.setSpan(new UnderlineSpan(), 0, contentTitle.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, contentTitle.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.append(contentTitle);
        // Html.fromHtml turns each <br/> into a line break, which puts the two titles on their own
        // lines. These titles are plain text; only the lower link line can be tapped.
        contentBuilder.append(Html.fromHtml("<br/>" + "《示例健康用户注册协议》" + "<br/>"));
        contentBuilder.append(Html.fromHtml("《示例健康隐私政策》" + "<br/>"));
        SpannableString attentionLabel=new SpannableString("【请您注意】");
        attentionLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, attentionLabel.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.append(attentionLabel);
        SpannableString noticeContent=new SpannableString("如果您不同意上述协议或其中任何条款约定，请您停止注册。您停止注册后将仅可以浏览我们的商品信息但无法享受我们的产品或服务。如您按照注册流程提示填写信息、阅读并点击同意上述协议" +
                "且完成全部注册流程后，即表示您已充分阅读、理解并接受协议的全部内容；并表明您也同意示例健康可以依据以上的隐私政策内容来处理您的个人信息。");
        noticeContent.setSpan(new UnderlineSpan(), 0, noticeContent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeContent.setSpan(new StyleSpan(Typeface.BOLD), 0, noticeContent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.append(noticeContent);
        contentBuilder.append("如您对以上协议内容有任何疑问，您可随时与示例健康客服联系。");
        ((TextView)findViewById(R.id.tv_content)).setText(contentBuilder);

        SpannableStringBuilder linkBuilder = new SpannableStringBuilder("点击同意即表示您已阅读并同意");
        SpannableString userAgreenment = new SpannableString("《示例健康用户注册协议》");
        // The application context must be an App, or this cast throws ClassCastException. An empty
        // or null URL is still accepted here and only reported when the link is tapped.
        userAgreenment.setSpan(new KadUnderlineUrlClickSpan(mContext, ((App)mContext.getApplicationContext()).getGlobalConfig().getRegisterAgreen()), 0, userAgreenment.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreenment.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")), 0, userAgreenment.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString secretPolicy = new SpannableString("《示例健康隐私政策》");
        secretPolicy.setSpan(new KadUnderlineUrlClickSpan(mContext, ((App)mContext.getApplicationContext()).getGlobalConfig().getSecretsPolicy()), 0, secretPolicy.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        secretPolicy.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")), 0, secretPolicy.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkBuilder.append(userAgreenment).append("与").append(secretPolicy).append("。");
        TextView linkView = (TextView)findViewById(R.id.tv_secret_agreen_link);
        // Without LinkMovementMethod, the ClickableSpans in this TextView would never receive
        // taps.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setText(linkBuilder);
    }

    private void initView() {
        setContentView(R.layout.dialog_secret_agreenment_layout);
        //设置加载动画
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);
        }
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_not_agreen).setOnClickListener(this);
        findViewById(R.id.btn_agreen).setOnClickListener(this);
        initContentStyle();
    }

    /**
     * Left empty so the back key cannot close the dialog; a choice must be made with a button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and are ignored.
        switch (v.getId()) {
            case R.id.btn_agreen:
                if (agreenmentListener != null) {
                    agreenmentListener.agreen();
                }
                break;
            case R.id.btn_not_agreen:
                if (agreenmentListener != null) {
                    agreenmentListener.notAgreen();
                }
                break;
        }
    }

    /**
     * A link span that opens its URL in the app's web view through ActivityUtil. It shows a toast
     * instead when TextUtils.isEmpty reports the URL as null or "".
     */
    static class KadUnderlineUrlClickSpan extends ClickableSpan {

        private Context context;
        private String url;
        public KadUnderlineUrlClickSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }
        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(url)) {
                ActivityUtil.startWebview(context, url);
            } else {
                ToastUtil.show("链接不能为空！", context);
            }
        }

        /**
         * Only calls the default ClickableSpan styling, so the link keeps its underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
        }
    }

    public interface IAgreenmentListener {
        void agreen();

        void notAgreen();
    }
}
