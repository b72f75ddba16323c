/*
 * Gives every picture its own Fresco controller. Once the final image is set, a listener changes
 * the view's aspect ratio to the image's width over height. As the view is full width, the height
 * then follows the picture. Each row is reset before loading, so a recycled view does not keep the
 * previous picture's shape.
 */
package com.lc.qisen.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * The description pictures one below the other, each at the full width and its own aspect ratio.
 */
public class PictureDescriptionAdapter extends RecyclerView.Adapter<PictureDescriptionAdapter.ViewHolder> {

    public Context context;
    public List<String> list;

    public PictureDescriptionAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PictureDescriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_description, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureDescriptionAdapter.ViewHolder holder, int position) {
        final SimpleDraweeView image = holder.image;
        // Square until the picture is loaded, then the picture's own proportions.
        image.setAspectRatio(1f);
        // setOldController hands over the recycled view's controller, so Fresco can reuse it
        // instead of building a new one on each bind.
        image.setController(Fresco.newDraweeControllerBuilder()
                .setUri(list.get(position))
                .setOldController(image.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // A zero height is skipped so nothing is divided by zero. Example: a
                        // 1080x540 image gives 2.0, so the view is half as tall as it is wide.
                        if (imageInfo != null && imageInfo.getHeight() > 0) {
                            // The cast comes before the division; integer division would turn
                            // 1080/720 into 1 instead of 1.5.
                            image.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                        }
                    }
                })
                .build());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
