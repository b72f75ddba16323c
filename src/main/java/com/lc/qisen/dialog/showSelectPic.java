package com.lc.qisen.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qisen.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * Bottom sheet that asks where a picture comes from: camera calls onCamera, gallery onAlbum. The
 * subclasses start the camera or album of their own screen from those hooks, so this class declares
 * nothing under those names.
 */
public abstract class showSelectPic extends BaseDialog {

    public showSelectPic(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pic, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener choices = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getId() == R.id.tv_camera) {
                    onCamera();
                } else if (v.getId() == R.id.tv_gallery) {
                    onAlbum();
                }
            }
        };
        view.findViewById(R.id.tv_camera).setOnClickListener(choices);
        view.findViewById(R.id.tv_gallery).setOnClickListener(choices);
        view.findViewById(R.id.tv_cancel).setOnClickListener(choices);
    }

    public abstract void onCamera();

    public abstract void onAlbum();
}
