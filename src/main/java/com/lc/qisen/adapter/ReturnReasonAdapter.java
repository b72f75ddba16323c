/*
 * Builds on AppHolderAdapter. The holder gives its layout through resourceId, and load writes each
 * reason's title into the tv_title view marked with @BoundView.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostIndentRefundType;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

/**
 * The refund reasons as a plain list of titles; the screen handles the row taps.
 */
public class ReturnReasonAdapter extends AppHolderAdapter<PostIndentRefundType.DataList, ReturnReasonAdapter.ViewHolder> {
    public ReturnReasonAdapter(Context context, List<PostIndentRefundType.DataList> list) {
        super(context, list);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<PostIndentRefundType.DataList> {
        @BoundView(R.id.tv_title)
        private TextView tv_title;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_return_reason;
        }

        @Override
        protected void load(Context context, int position, View view, PostIndentRefundType.DataList item) {
            // Only the title is shown; the reason's other fields are not used here.
            tv_title.setText(item.title);
        }
    }
}
