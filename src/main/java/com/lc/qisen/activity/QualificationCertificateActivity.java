/*
 * Fetches the certificates for the "id" intent extra once in onCreate with PostMineCertificate and
 * lists them in a vertical RecyclerView. The success callback replaces the contents of dataLists,
 * the list the adapter was built with, and then notifies the adapter.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.QualificationCertificateAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineCertificate;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 资质证书
 */
public class QualificationCertificateActivity extends BaseActivity {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    private List<PostMineCertificate.DataList> dataLists = new ArrayList<>();
    private QualificationCertificateAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualification_certificate);

        setTitleName("资质证书");

        adapter = new QualificationCertificateAdapter(context , dataLists);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL); //设置为垂直布局
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        // There is no refresh gesture, so the list shows the result of this one request.
        postMineCertificate.user_id = getIntent().getStringExtra("id");
        postMineCertificate.execute();
    }

    private PostMineCertificate postMineCertificate = new PostMineCertificate(new AsyCallBack<PostMineCertificate.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineCertificate.Info info) throws Exception {
            super.onSuccess(toast , type ,info);
            // Clearing first means a repeated response replaces rows instead of duplicating them.
            dataLists.clear();
            dataLists.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }
    });
}
