/*
 * Backs a picture grid on AppRecyclerAdapter, registering button and picture holders and starting
 * with one ButtonItem. Tapping the button calls the subclass's onPhone; each PhoneItem shows its
 * picture from a URL or a local file. A tap on a picture's delete icon sends the row's adapter
 * position to this class's static listener.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.File;

public abstract class PictureAdapter3 extends AppRecyclerAdapter {
    /**
     * Static: one listener for every PictureAdapter3 instance, kept until replaced.
     */
    public static onItemDeleteListener onItemDeleteListener;

    public PictureAdapter3(Context context) {
        super(context);
        addItemHolder(ButtonItem.class, ButtonView.class);
        addItemHolder(PhoneItem.class, PhoneView.class);


        addItem(new ButtonItem());
    }

    /**
     * Called on the UI thread when the ButtonItem row is tapped; subclasses decide what happens.
     */
    public abstract void onPhone();


    public static void setOnItemDeleteListener(PictureAdapter3.onItemDeleteListener onItemDeleteListener) {
        PictureAdapter3.onItemDeleteListener = onItemDeleteListener;
    }


    public static class ButtonView extends ViewHolder<ButtonItem> {

        public ButtonView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_picture_no;
        }

        @Override
        public void load(int position, ButtonItem item) {
            // The cast expects this holder's adapter to be a PictureAdapter3.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PictureAdapter3) adapter).onPhone();
                }
            });
        }
    }

    public static class ButtonItem extends Item {

    }

    /**
     * path holds either a URL or a local file path, and load needs it to be non-null.
     */
    public static class PhoneItem extends Item {
        public String path;
    }

    public static class PhoneView extends ViewHolder<PhoneItem> {

        @BoundView(R.id.evaluate_image)
        private SimpleDraweeView image;
        @BoundView(R.id.evaluate_delete)
        private ImageView delete;
        public PhoneView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }


        @Override
        public int resourceId() {
            return R.layout.item_picture;
        }

        @Override
        public void load(final int position, PhoneItem item) {

            // The check is a substring test, so a local file named "a_http.jpg" would also take
            // the URL branch.
            if (item.path.indexOf("http")!=-1) {
                image.setImageURI(item.path);
            } else {
                image.setImageURI(Uri.fromFile(new File(item.path)));
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's position read at tap time; nothing happens if no listener
                    // has been set.
                    int current = getAdapterPosition();
                    // Skips taps while the holder has no current adapter position, such as during
                    // a removal.
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.onItemDelete(current);
                    }
                }
            });
        }
    }

    /**
     * The reported position counts all adapter items, the ButtonItem included, so it is an adapter
     * index rather than an index into a caller's own picture list.
     */
    public interface onItemDeleteListener {
        void onItemDelete(int position);
    }


}
