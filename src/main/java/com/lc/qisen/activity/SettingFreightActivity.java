/*
 * Lets a shop choose its delivery methods (offline, merchant, or both) and whether each charges a
 * fee, then saves the choice. On create it requests the current settings. The load callback
 * replays clicks on the method rows so the tick icons and flags agree, then copies the parcel and
 * free_shipping codes and both fees into the form. Clicks flip the shared boolean flags and codes.
 * Submit validates them, folds the ticked methods into one type code and sends a single edit
 * request.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostFreightEdit;
import com.lc.qisen.conn.PostFreightIndex;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MoneyEditText;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class SettingFreightActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.ll_select_xxps)
    private LinearLayout ll_select_xxps;
    @BoundView(isClick = true, value = R.id.ll_xxps)
    private LinearLayout ll_xxps;
    @BoundView(R.id.ll_xianxia)
    private LinearLayout ll_xianxia;
    @BoundView(R.id.et_xxps)
    private MoneyEditText et_xxps;
    @BoundView(isClick = true, value = R.id.ll_select_sjps)
    private LinearLayout ll_select_sjps;
    @BoundView(isClick = true, value = R.id.ll_sjps)
    private LinearLayout ll_sjps;
    @BoundView(R.id.ll_shangjia)
    private LinearLayout ll_shangjia;
    @BoundView(R.id.et_sjps)
    private MoneyEditText et_sjps;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    /**
     * When type1 is true, free_shipping is "2" and the offline fee row ll_xianxia is hidden; false
     * shows the row so a fee can be entered. type2 pairs the same way with parcel and ll_shangjia.
     */
    private boolean type1 = true;//线下配送开关 是
    private boolean type2 = true;//商家配送开关 是
    private boolean type11 = false;//选择线下配送

    private boolean type22 = false;//选择商家配送

    /**
     * Sent as the edit request's type: "1" offline only, "2" merchant only, "3" both. The load
     * response uses the same codes.
     */
    private String type_flay = "";
    private String freight1 = "";
    private String freight2 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_freight);
        setTitleName("配送方式");
        postFreightIndex.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_xxps:
                // The flag is flipped and the first child icon is redrawn from it, so the two stay
                // consistent. The loader relies on this by clearing the flag and calling onClick
                // to tick the row.
                type11 = !type11;
                ((ImageView) ll_select_xxps.getChildAt(0)).setBackgroundResource(type11 ? R.mipmap.gwc_duihao : R.mipmap.gwc_buxuan);
                break;
            case R.id.ll_xxps:
                // The fee toggle works only once offline delivery is ticked. Each flip clears the
                // entered fee, so switching to 否 and back starts from an empty field.
                if (type11) {
                    type1 = !type1;
                    et_xxps.setText("");
                    ll_xianxia.setVisibility(type1 ?  View.GONE : View.VISIBLE);
                    free_shipping = type1 ? "2" : "1";
                    ((TextView) ll_xxps.getChildAt(1)).setText(type1 ?  "是":"否" );
                } else {

                    UtilToast.show("请先选择线下配送");
                }
                break;
            case R.id.ll_select_sjps:
                type22 = !type22;
                ((ImageView) ll_select_sjps.getChildAt(0)).setBackgroundResource(type22 ? R.mipmap.gwc_duihao : R.mipmap.gwc_buxuan);
                break;
            case R.id.ll_sjps:
                if (type22) {
                    type2 = !type2;
                    et_sjps.setText("");
                    parcel = type2?"2":"1";
                    ((TextView) ll_sjps.getChildAt(1)).setText(type2 ?  "是":"否" );
                    ll_shangjia.setVisibility(type2 ?  View.GONE : View.VISIBLE);
                } else {

                    UtilToast.show("请先选择商家配送");
                }
                break;
            case R.id.tv_submit:
                // Both fee checks look only at the 是/否 toggles, so a fee is required whenever a
                // toggle reads 否, whether or not that method is ticked.
                if (!type11 && !type22) {
                    UtilToast.show("请选择只是少一种配送方式");
                } else if (!type1 && et_xxps.getText().toString().equals("")) {
                    UtilToast.show("请输入线下配送运费");
                } else if (!type2 && et_sjps.getText().toString().equals("")) {
                    UtilToast.show("请输入线下配送运费");
                } else {
                    // Later assignments override earlier ones: with both ticked, type_flay goes
                    // "1", then "2", then "3". The check above ensures at least one is ticked, so
                    // a value is always set here.
                    if (type11) {
                        type_flay = "1";
                    }
                    if (type22) {
                        type_flay = "2";
                    }
                    if (type11 && type22) {
                        type_flay = "3";
                    }
                    postFreightEdit.parcel =parcel;
                    postFreightEdit.free_shipping=free_shipping;
                    // freight1 comes from the merchant field and freight2 from the offline field,
                    // the same pairing the loader uses when it fills them.
                    postFreightEdit.freight1 = et_sjps.getText().toString();
                    postFreightEdit.freight2 = et_xxps.getText().toString();
                    postFreightEdit.type = type_flay;
                    postFreightEdit.execute();
                }
                break;
        }
    }

    private String parcel="2";//是否是商家配送 2 是
    private String free_shipping = "2";//是否运费到付 2 是
    /**
     * One request object is built with the activity and reused for every submit. On success the
     * screen closes, and onEnd shows the returned message.
     */
    private PostFreightEdit postFreightEdit = new PostFreightEdit(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object t) throws Exception {
            super.onSuccess(toast, type, t);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private PostFreightIndex postFreightIndex = new PostFreightIndex(new AsyCallBack<PostFreightIndex.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostFreightIndex.Info t) throws Exception {
            super.onSuccess(toast, type, t);
            // Each flag is cleared before the replayed click, so the row always ends up ticked.
            // "3" ticks both rows.
            if (t.type.equals("1")){//线下
                type11 = false;
                onClick(ll_select_xxps);
            } else if (t.type.equals("2")) {//商家
                type22 = false;
                onClick(ll_select_sjps);
            } else if (t.type.equals("3")) {
                type11 = false;
                onClick(ll_select_xxps);
                type22 = false;
                onClick(ll_select_sjps);
            }
            parcel = t.parcel;
            free_shipping =t.free_shipping;
            // The flags are derived from the codes ("2" means 是), so later toggles and the submit
            // checks start from the loaded state.
            type1 = free_shipping.equals("2");
            type2 = parcel.equals("2");
            ((TextView) ll_sjps.getChildAt(1)).setText(t.parcel.equals("2") ?  "是" : "否" );//商家配送
            ll_shangjia.setVisibility(t.parcel.equals("2") ?  View.GONE : View.VISIBLE);
            ((TextView) ll_xxps.getChildAt(1)).setText(t.free_shipping.equals("2") ?  "是" : "否" );//线下配送
            ll_xianxia.setVisibility(t.free_shipping.equals("2") ?  View.GONE : View.VISIBLE);
            et_sjps.setText(t.freight1);
            et_xxps.setText(t.freight2);
        }
    });
}
