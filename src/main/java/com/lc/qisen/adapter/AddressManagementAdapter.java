/*
 * Shows the user's saved delivery addresses as a list and lets each row act in three ways. Tapping
 * the row body hands that address to the order confirmation screen through its static refresh
 * listener, then closes the address management activity. The edit area opens the add/edit screen
 * in edit mode. The default area posts a set-default request, and on success asks the management
 * screen to reload through its own static listener. In the bound data, status "1" marks a
 * non-default address and any other value marks the default.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.AddAndEdtAddressActivity;
import com.lc.qisen.activity.AddressManagementActivity;
import com.lc.qisen.activity.ConfirmationOrderActivity;
import com.lc.qisen.conn.PostAddressIndex;
import com.lc.qisen.conn.PostAddressSetDefault;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.CheckView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class AddressManagementAdapter extends RecyclerView.Adapter<AddressManagementAdapter.ViewHolder> {

    public  List<PostAddressIndex.Address> list ;
    public  Context context;

    public AddressManagementAdapter(Context context, List<PostAddressIndex.Address> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AddressManagementAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflated row goes to the screen scaling helper before the holder looks up its child
        // views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_management, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        AddressManagementAdapter.ViewHolder holder = new AddressManagementAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AddressManagementAdapter.ViewHolder holder, final int position) {
        final PostAddressIndex.Address data = list.get(position);
        // Name and phone share one text view, separated by a run of spaces.
        holder.tv_name.setText(data.name+"       "+data.phone);
        // status must not be null, because equals is called on it. "1" shows the plain address.
        // Anything else puts a blue HTML-coloured tag in front of address plus details.
        if (data.status.equals("1")){
            holder.tv_address.setText(data.address+data.details);
        }else {
            String str = "<font color='#4481eb'>[默认]</font>"+data.address+data.details;
            holder.tv_address.setText(Html.fromHtml(str));
        }
        ((TextView)holder.ll_default.getChildAt(1)).setText(data.status.equals("1") ?"设为默认":"已设为默认");
        ((TextView)holder.ll_default.getChildAt(1)).setTextColor(data.status.equals("1") ?context.getResources().getColor(R.color.c99):context.getResources().getColor(R.color.c44));
        ((CheckView) holder.ll_default.getChildAt(0)).setCheck(data.status.equals("1")?false:true);

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // If the confirmation screen has no listener registered, the tap only closes the
               // list and no address is passed on.
               if (ConfirmationOrderActivity.refreshListener!=null){
                   ConfirmationOrderActivity.refreshListener.setRefreshAddress(data.id, data.name, data.phone, data.address, data.details);
               }
                BaseApplication.INSTANCE.finishActivity(AddressManagementActivity.class);
            }
        });
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor receives type "edit" and the address id, not the full record.
                context.startActivity(new Intent(context,AddAndEdtAddressActivity.class).putExtra("type","edit").putExtra("id", data.id));
            }
        });
        holder.ll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs asynchronously and the local list is left unchanged. The tag
                // and check only move once the management screen reloads through its listener.
                PostAddressSetDefault postAddressSetDefault = new PostAddressSetDefault(data.id, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        if (AddressManagementActivity.refreshListener!=null){
                            AddressManagementActivity.refreshListener.setRefresh();
                        }
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        // onEnd shows the server's toast text whether or not the request
                        // succeeded.
                        UtilToast.show(toast);
                    }
                });
                postAddressSetDefault.execute();
            }
        });
    }



    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * The checkbox field is looked up but never used; binding reaches the same CheckView through
     * ll_default's child 0.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll_edit;
        private LinearLayout ll;
        private TextView tv_name;
        private TextView tv_address;
        private LinearLayout ll_default;
        private CheckView checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_edit = itemView.findViewById(R.id.ll_edit);
            ll = itemView.findViewById(R.id.ll);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            ll_default = itemView.findViewById(R.id.ll_default);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
