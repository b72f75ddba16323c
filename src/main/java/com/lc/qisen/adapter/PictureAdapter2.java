/*
 * Backs a picture grid on AppRecyclerAdapter with a plain ImageView: pictures are always loaded as
 * local files, and a tap anywhere on a picture sends its adapter position to a static delete
 * listener. A tap on the ButtonItem added in the constructor calls the subclass's onPhone.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lc.qisen.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

import java.io.File;

public abstract class PictureAdapter2 extends AppRecyclerAdapter {
    /**
     * Held apart from PictureAdapter's listener; one static value is shared by every
     * PictureAdapter2 instance.
     */
    public static onItemDeleteListener onItemDeleteListener;

    public PictureAdapter2(Context context) {
        super(context);
        addItemHolder(ButtonItem.class, ButtonView.class);
        addItemHolder(PhoneItem.class, PhoneView.class);


        addItem(new ButtonItem());
    }
    public abstract void onPhone();


    /**
     * Passing null stops delete reports from every PictureAdapter2 instance.
     */
    public static void setOnItemDeleteListener(PictureAdapter2.onItemDeleteListener onItemDeleteListener) {
        PictureAdapter2.onItemDeleteListener = onItemDeleteListener;
    }


    public static class ButtonView extends ViewHolder<ButtonItem> {

        public ButtonView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_picture_no2;
        }

        @Override
        public void load(int position, ButtonItem item) {
            // onPhone is the subclass's hook; the cast expects this holder to sit in a
            // PictureAdapter2.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (( PictureAdapter2) adapter).onPhone();
                }
            });
        }
    }

    public static class ButtonItem extends Item {

    }

    public static class PhoneItem extends Item {
        public String path;
    }

    public static class PhoneView extends ViewHolder<PhoneItem> {

        @BoundView(R.id.evaluate_image)
        private ImageView image ;

        public PhoneView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }


        @Override
        public int resourceId() {
            return R.layout.item_picture2;
        }

        @Override
        public void load(final int position, PhoneItem item) {
            // Every path, even one containing http, is wrapped as a file URI, and the ImageView
            // decodes it itself.
            image.setImageURI(Uri.fromFile(new File(item.path)));
            // A tap anywhere on the picture goes to the delete listener; this layout has no
            // separate delete control. The position is read from the holder at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = getAdapterPosition();
                    // Ignores taps that land while the holder has no current position, for example
                    // during a removal.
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
     * position counts every item in the adapter, the ButtonItem included.
     */
    public interface onItemDeleteListener {
        void onItemDelete(int position);
    }


}
