/*
 * RecyclerView adapter that draws each MapEntity in the caller's list as one row. A row shows the
 * entity's name and address and a check image that is visible only when getIsselect is true. A tap
 * on the row's ll layout passes the row position and entity to ChooseListenner.choosed. The list
 * is stored by reference, not copied, and the adapter never changes selection flags itself, so a
 * selection change has to be made on that list and followed by a notify call before rows redraw.
 */
package com.lc.qisen.map_choose_address;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;

import java.util.List;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {

    private List<MapEntity> lists;

    private ChooseListenner chooseListenner;

    private Context context;

    public MapAdapter(List<MapEntity> lists, ChooseListenner chooseListenner) {
        this.chooseListenner = chooseListenner;
        this.lists = lists;
    }
    /**
     * Inflates item_map_choose_address with the parent for layout params but without attaching,
     * since RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_map_choose_address,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        // GONE rather than INVISIBLE, so an unselected row's image takes no space.
        if (lists.get(i).getIsselect()) {
            viewHolder.iv_choosed.setVisibility(View.VISIBLE);
        } else
            viewHolder.iv_choosed.setVisibility(View.GONE);

        viewHolder.tvAdd1.setText(lists.get(i).getName());
        viewHolder.tvAdd2.setText(lists.get(i).getAddress());

        // A new listener is set on every bind. It captures the position i from bind time, while
        // the entity is looked up from the list only when the tap happens.
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseListenner.choosed(i, lists.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Yields lists.size(), so an empty list gives zero rows and a null list throws.
        return lists.size() > 0 ? lists.size() : 0;
    }

    /**
     * Looks up the four row views once per inflated row, so binds reuse them instead of searching
     * the tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_choosed;
        TextView tvAdd1;
        TextView tvAdd2;
        LinearLayout ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_choosed = itemView.findViewById(R.id.iv_choosed);
            tvAdd1 = itemView.findViewById(R.id.tv_address_1);
            tvAdd2 = itemView.findViewById(R.id.tv_address_2);
            ll = itemView.findViewById(R.id.ll);
        }
    }

    /**
     * Receives the tapped row's position and its MapEntity.
     */
    public interface ChooseListenner {
        void choosed(int position, MapEntity bean);
    }
}
