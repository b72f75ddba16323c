/*
 * Shows one of several agreement texts, picked by the "type_flay" intent extra, and renders the
 * matching field of the agreement response into tv_name with RichText. Types "1", "2" and "5" only
 * show text. Types "3" and "4" also show a submit button and ask BaseApplication to finish the
 * login, register and merchant certification screens. The agreement request starts in onCreate,
 * and the submit click waits for its response because it needs a deposit amount from mInfo.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostAuthAgreement;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

public class PayGuaranteeActivity extends BaseActivity {

    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_submit)
    private TextView tv_submit;

    /**
     * Which text to show: "1" xieyi, "2" conceal, "3" user_agreement, "4" shop_agreement, "5" muj;
     * any other value renders nothing and sets no title.
     */
    private String type_flay = "";
    /**
     * Null until the agreement response arrives; the submit click reads the deposit amount from
     * it.
     */
    private PostAuthAgreement.Info mInfo;
    private PostAuthAgreement postAuthAgreement = new PostAuthAgreement(new AsyCallBack<PostAuthAgreement.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAuthAgreement.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // type_flay is already set here, because onCreate reads it before executing the
            // request.
            if (type_flay.equals("1")) {
                RichText.from(info.xieyi).bind(this).showBorder(false).size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT).into(tv_name);
            } else if (type_flay.equals("2")) {
                RichText.from(info.conceal).bind(this).showBorder(false).size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT).into(tv_name);
            } else if (type_flay.equals("3")) {
                RichText.from(info.user_agreement).bind(this).showBorder(false).size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT).into(tv_name);
            } else if (type_flay.equals("4")) {
                RichText.from(info.shop_agreement).bind(this).showBorder(false).size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT).into(tv_name);
            } else if (type_flay.equals("5")) {
                RichText.from(info.muj).bind(this).showBorder(false).size(ImageHolder.MATCH_PARENT, ImageHolder.WRAP_CONTENT).into(tv_name);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_guarantee);
        // The extra must be present: a missing extra gives null, and the equals calls below would
        // throw.
        type_flay = getIntent().getStringExtra("type_flay");
        if (type_flay.equals("1")) {
            setTitleName("用户协议");
            tv_submit.setVisibility(View.GONE);
        } else if (type_flay.equals("2")) {
            setTitleName("隐私政策");
            tv_submit.setVisibility(View.GONE);
        } else if (type_flay.equals("3")) {
            setTitleName("缴纳使用费");
            tv_submit.setVisibility(View.VISIBLE);
            // Asks BaseApplication to finish the login, register and merchant certification
            // screens; type "4" does the same.
            BaseApplication.INSTANCE.finishActivity(LoginActivity.class, RegisterActivity.class, MerchantCertificationActivity.class);
        } else if (type_flay.equals("4")) {
            setTitleName("缴纳保障金");
            tv_submit.setVisibility(View.VISIBLE);
            BaseApplication.INSTANCE.finishActivity(LoginActivity.class, RegisterActivity.class, MerchantCertificationActivity.class);
        } else if (type_flay.equals("5")) {
            setTitleName("募捐协议");
            tv_submit.setVisibility(View.GONE);
        }
        // The request runs for every type, but only the field matching type_flay is rendered.
        postAuthAgreement.execute();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the response arrives are ignored, since the amount comes from mInfo.
                if (mInfo == null) {
                    return;
                }
                if (type_flay.equals("3")) {
                    // Forwards this screen's own "id" extra, type "1" and user_deposit as
                    // totalprice to the payment screen.
                    startActivity(new Intent(context, SelectPayActivity3.class).putExtra("id", getIntent().getStringExtra("id")).putExtra("type", "1").putExtra("totalprice", mInfo.user_deposit));
                } else if (type_flay.equals("4")) {
                    Log.e("ssss", getIntent().getStringExtra("id"));
                    // The same hand-off for type "4", but to SelectPayActivity5 with shop_deposit
                    // as the price.
                    startActivity(new Intent(context, SelectPayActivity5.class).putExtra("id", getIntent().getStringExtra("id")).putExtra("type", "1").putExtra("totalprice", mInfo.shop_deposit));
                }
            }
        });
    }

}
