/*
 * Consent prompt showing an HTML notice with two in-text links, whose href values are the names of
 * the agreements. The URL spans are swapped for ClickableSpans that open PayGuaranteeActivity with
 * type_flay "1" or "2". Cancel and agree call the subclass hooks and then dismiss. The layout and
 * listeners are set up in the constructor, so the dialog is ready before show.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.utils.UtilToast;

/*提示框*/
public abstract class TipsDialog extends BaseDialog {
    private Context context;
    private TextView tv_name;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        this.context=context;
        tv_name = findViewById(R.id.tv_name);
        // Each href holds a plain keyword, not a URL; the click handler matches on these exact
        // strings.
        String html="请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，" +
                "包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。" +
                "你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读" +
                "<font color='#E84C09'><a href='用户协议'>《用户协议》</a></font>和" +
                "<font color='#E84C09'><a href='隐私政策'>《隐私政策》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
        // This first setText is replaced two lines later by the version with clickable spans.
        tv_name.setText(Html.fromHtml(html));
        // Without LinkMovementMethod the TextView would not pass taps to the spans.
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());
        tv_name.setText(getClickableHtml(html));
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook runs before dismiss, so a subclass sees the dialog still showing.
                oncancel();
                dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
    }
    /**
     * Adds a ClickableSpan over the same range, with the same flags, as the existing URLSpan,
     * which it then replaces.
     */
    private void setLinkClickable(@NonNull final SpannableStringBuilder clickableHtmlBuilder,
                                  @NonNull final URLSpan urlSpan) {
        // The start, end and flags are read before the URLSpan is removed, because after removal
        // they are no longer available.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String type = urlSpan.getURL();
                // Shows the href keyword as a toast before any matching.
                UtilToast.show(type);
                System.out.println(type);
                // "用户协议" opens the page with type_flay "1" and "隐私政策" with "2"; any other href
                // only shows the toast.
                if (type.equals("用户协议")){
                    context.startActivity(new Intent(context,
                            PayGuaranteeActivity.class).putExtra("type_flay","1"));
                }else if(type.equals("隐私政策")){
                    context.startActivity(new Intent(context,
                            PayGuaranteeActivity.class).putExtra("type_flay","2"));
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in #2a7dfc without an underline.
                ds.setColor(Color.parseColor("#2a7dfc"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan leaves the ClickableSpan as the only clickable span over that
        // range.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every URLSpan in the whole text, here the two agreement links, and converts
        // each one in place.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
    /**
     * Called when agree is tapped, just before the dialog closes.
     */
    public abstract void onSubmit();
    /**
     * Called when cancel is tapped, just before the dialog closes.
     */
    public abstract void oncancel();
}
