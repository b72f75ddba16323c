/*
 * Builds a fixed list of two channels and shows them in one grid row through ShareAdapter. The
 * tapped channel's ShareType is turned into the string code passed to the subclass's shareType.
 * Cancel only closes the dialog.
 */
package com.lc.qisen.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qisen.R;
import com.lc.qisen.eshare.ShareAdapter;
import com.lc.qisen.eshare.ShareBean;
import com.lc.qisen.eshare.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of share channels. A tap hands shareType "1" for a WeChat chat or "2" for Moments,
 * then closes.
 */
public abstract class ShareDialog extends BaseDialog {

    protected Activity activity;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Final so the click listener below can read the tapped entry. The order here sets the
        // order of the grid cells.
        final List<ShareBean> list = new ArrayList<>();
        list.add(new ShareBean("微信好友", R.drawable.share_wechat, ShareType.WECHAT));
        list.add(new ShareBean("朋友圈", R.drawable.share_moment, ShareType.WECHAT_MOMENT));
        ShareAdapter adapter = new ShareAdapter(activity, list);
        adapter.setOnItemClickedListener(new ShareAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                dismiss();
                // The dialog is dismissed before the callback, so shareType runs with the sheet
                // already closing. The comparison gives "1" only for WECHAT and "2" for every
                // other type.
                shareType(list.get(position).shareType == ShareType.WECHAT ? "1" : "2");
            }
        });
        RecyclerView recycler = findViewById(R.id.recycler_share);
        // The span count equals the number of channels, so all of them sit side by side in a
        // single row, two columns here.
        recycler.setLayoutManager(new GridLayoutManager(activity, list.size()));
        recycler.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void shareType(String type);
}
