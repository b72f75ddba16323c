/*
 * Backs a dialog list of PostShopIndentDataShopTitle.DataList entries, showing each title in one
 * color when its isSelect flag is set and in another when it is not. getView reuses rows through a
 * ViewHolder stored as the view's tag. Each row's click handler edits isSelect on the shared list
 * and then calls notifyDataSetChanged, so every visible row repaints from the flags. The item
 * titled 全部 is an exclusive choice, while the other items toggle independently of each other.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostShopIndentDataShopTitle;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class GoodsDialogAdapter extends BaseAdapter {
    /**
     * The list object passed in is mutated in place by row clicks, so anyone else holding it sees
     * the updated isSelect flags.
     */
    private List<PostShopIndentDataShopTitle.DataList> list;
    private Context context;

    public GoodsDialogAdapter(Context context,List<PostShopIndentDataShopTitle.DataList> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same entry only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated, scaled and given a new holder; a recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_dialog, null);
            ScaleScreenHelperFactory.getInstance()
                    .loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.ll = convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
// A final copy is needed because holder is assigned in two branches and cannot be captured as it
// is by the anonymous listener.
final ViewHolder boundHolder = holder;
        final PostShopIndentDataShopTitle.DataList data = list.get(position);
        holder.tv_name.setText(data.title);
        holder.tv_name.setTextColor(data.isSelect?context.getResources().getColor(R.color.cfd6):context.getResources().getColor(R.color.c33));
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with [全部, A, B]: tapping 全部 clears every flag and sets only its own,
                // while tapping A and then B leaves both A and B set and 全部 cleared.
                if (data.title.equals("全部")){

                    for (int i = 0;i<list.size();i++){
                        list.get(i).isSelect = false;
                        boundHolder.tv_name.setTextColor(data.isSelect?context.getResources().getColor(R.color.cfd6):context.getResources().getColor(R.color.c33));
                    }

                    data.isSelect = true;
                    boundHolder.tv_name.setTextColor(data.isSelect?context.getResources().getColor(R.color.cfd6):context.getResources().getColor(R.color.c33));

                    notifyDataSetChanged();
                }else {

                    // Only entries titled 全部 are cleared here, so other selected items keep their
                    // flag.
                    for (int i = 0;i<list.size();i++){
                        if (list.get(i).title.equals("全部")){
                            list.get(i).isSelect = false;
                            boundHolder.tv_name.setTextColor(data.isSelect?context.getResources().getColor(R.color.cfd6):context.getResources().getColor(R.color.c33));
                        }
                    }
                    // This toggles, so a second tap on the same item deselects it.
                    data.isSelect = !data.isSelect;
                    boundHolder.tv_name.setTextColor(data.isSelect?context.getResources().getColor(R.color.cfd6):context.getResources().getColor(R.color.c33));

                    notifyDataSetChanged();
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout ll;
        TextView tv_name;

    }
}
