/*
 * Renders ClassifBean names through the library base class AppHolderAdapter, which is given the
 * context and the list. The nested ViewHolder supplies the row layout through resourceId and fills
 * the row in load.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.bean.ClassifBean;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.util.List;

public class HomeClassifAdapter2 extends AppHolderAdapter<ClassifBean, HomeClassifAdapter2.ViewHolder> {
    public HomeClassifAdapter2(Context context, List<ClassifBean> list) {
        super(context, list);
    }


    public static class ViewHolder extends AppHolderAdapter.ViewHolder<ClassifBean> {
        /**
         * The BoundView annotation names R.id.tv_name as this field's view; load only sets its
         * text.
         */
        @BoundView(R.id.tv_name)
        private TextView tv_name;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_home_classif;
        }

        @Override
        protected void load(Context context, int position, View view, ClassifBean item) {
            // selected is ignored here, so every row looks the same.
            tv_name.setText(item.name);
        }
    }
}
