/*
 * Shows category tabs built from ClassifBean items in a RecyclerView and styles each tab by its
 * selected flag. A selected tab gets a visible indicator, a different color and 15sp text; an
 * unselected tab gets a hidden indicator and 13sp text. Clicks and bm both rewrite the flags
 * across the whole shared list and then call notifyDataSetChanged, so each tab's styling comes
 * from the flags on bind and is not set directly on individual views.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.bean.ClassifBean;
import com.lc.qisen.fragment.HomeFragment;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Category tab adapter. Exactly one item is marked through selected, and a tap reports the chosen
 * category to HomeFragment.refreshListener.
 */
public class HomeClassifAdapter extends RecyclerView.Adapter<HomeClassifAdapter.ViewHolder> {
    public Context context;
    public List<ClassifBean> list;

    public HomeClassifAdapter(Context context, List<ClassifBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_class, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) newView);
        ViewHolder newViewHolder = new ViewHolder(newView);
        return newViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ClassifBean data = list.get(position);
        holder.tv_title.setText(data.name);
        Log.e("sss", data.name + "----" + data.selected);
        // INVISIBLE rather than GONE keeps the indicator's layout space reserved.
        holder.view.setVisibility(data.selected ? View.VISIBLE : View.INVISIBLE);
        holder.tv_title.setTextColor(data.selected ? context.getResources().getColor(R.color.c44) : context.getResources().getColor(R.color.c33));
        if (data.selected) {
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category with id "12" only adds a toast; selection and the listener call
                // below still go ahead.
                if (data.id.equals("12")) {
                    UtilToast.show("请使用正规出租车");

                }
                // All flags are cleared before this one is set, so a click leaves exactly one item
                // selected.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).selected = false;
                }
                data.selected = true;
                notifyDataSetChanged();
                // refreshListener is a static field on HomeFragment and may be unset; in that case
                // the selection changes but nothing is reported.
                if (HomeFragment.refreshListener!=null){
                    HomeFragment.refreshListener.setRefreshType(data);
                }
            }
        });

    }

    /**
     * Selects the first item and deselects all others.
     */
    public void bm() {
        // This needs a non-empty list, because list.get(0) below throws IndexOutOfBoundsException
        // on an empty one. Unlike a click, it does not notify HomeFragment.refreshListener.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).selected = false;
        }
        list.get(0).selected = true;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public LinearLayout ll;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll = itemView.findViewById(R.id.ll);
            view = itemView.findViewById(R.id.view);

        }
    }


}
