/*
 * Lists the goods through GoodsDialogAdapter, which is given the same item objects. On submit,
 * their isSelect flags are read back to build the two strings. Submit with nothing selected keeps
 * the dialog open.
 */
package com.lc.qisen.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.GoodsDialogAdapter;
import com.lc.qisen.conn.PostShopIndentDataShopTitle;
import com.lc.qisen.utils.UtilToast;

import java.util.List;

/**
 * Bottom list of the shop's goods for a statistics filter, "全部" or any several of them. Confirm
 * hands onSelect the chosen titles joined with "," and the chosen ids each followed by ",",
 * e.g. "12,15,".
 */
public abstract class GoodsDialog extends BaseDialog implements View.OnClickListener {

    private List<PostShopIndentDataShopTitle.DataList> list;

    public GoodsDialog(Context context, List<PostShopIndentDataShopTitle.DataList> list) {
        super(context);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods);
        // Anchors the window to the bottom and stretches it across the full screen width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ListView) findViewById(R.id.lv_goods)).setAdapter(new GoodsDialogAdapter(getContext(), list));
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            String titles = "";
            String ids = "";
            // Trace: items 12 "A" selected, 15 "B" not and 17 "C" selected give titles "A,C" and
            // ids "12,17,". Titles get a comma only before each later name, while ids get one
            // after every id.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect) {
                    titles += (titles.equals("") ? "" : ",") + list.get(i).title;
                    ids += list.get(i).id + ",";
                }
            }
            // ids gains a trailing comma for each chosen item, so it is empty exactly when no item
            // was selected.
            if (ids.equals("")) {
                UtilToast.show("请选择商品");
                return;
            }
            onSelect(titles, ids);
        }
        dismiss();
    }

    protected abstract void onSelect(String productName, String productChildIds);
}
