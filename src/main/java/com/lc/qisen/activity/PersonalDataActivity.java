/*
 * Shows a user's profile for the "id" intent extra, fetched with PostMinePersonalInfo. The
 * callback fills avatar, name, sex, age, occupation and service, and makes the avatar open a
 * one-image preview. The certificate row opens QualificationCertificateActivity for the same id.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMinePersonalInfo;
import com.lc.qisen.imagepreview.ImagePreviewActivity;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;

/**
 * 个人信息
 */
public class PersonalDataActivity extends BaseActivity {

    @BoundView(R.id.image)
    private SimpleDraweeView image;
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_sex)
    private TextView tv_sex;
    @BoundView(R.id.tv_age)
    private TextView tv_age;
    @BoundView(R.id.tv_vocation)
    private TextView tv_vocation;
    @BoundView(R.id.tv_service)
    private TextView tv_service;
    @BoundView(R.id.ll_certificate)
    private LinearLayout ll_certificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // postMinePersonalInfo is declared below but set by a field initializer, so it already
        // exists when onCreate runs; user_id must be set before execute.
        postMinePersonalInfo.user_id = getIntent().getStringExtra("id");
        postMinePersonalInfo.execute();

        ll_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same id extra on to the certificate screen.
                startActivity(new Intent(context, QualificationCertificateActivity.class).putExtra("id",getIntent().getStringExtra("id")));
            }
        });
    }

    private PostMinePersonalInfo postMinePersonalInfo = new PostMinePersonalInfo(new AsyCallBack<PostMinePersonalInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMinePersonalInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A one-element list, so the preview opens the avatar alone at index 0.
            ArrayList<String> list_icon = new ArrayList<>();
            list_icon.add(info.avatar);
            image.setImageURI(info.avatar);
            // The click listener is set only after data arrives, so tapping the avatar before then
            // does nothing from this code.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImagePreviewActivity.open(context, list_icon,0);
                }
            });
            tv_name.setText(info.name);
            // "1" shows 男; any other value, including empty, shows 女, and a null sex would throw.
            tv_sex.setText(info.sex.equals("1") ? "男" : "女");
            tv_age.setText(info.age);
            tv_vocation.setText(info.occupation);
            tv_service.setText(info.service);
        }
    });
}
