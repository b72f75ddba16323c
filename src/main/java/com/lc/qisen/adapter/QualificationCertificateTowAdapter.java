package com.lc.qisen.adapter;

import android.content.Context;

import java.util.List;

/**
 * The pictures of one certificate, from their URLs, for the two-column grid of its section.
 */
public class QualificationCertificateTowAdapter extends PictureAdapters {

    public QualificationCertificateTowAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
