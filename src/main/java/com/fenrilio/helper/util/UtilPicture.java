/*
 * Keeps the file of the current request in output between startCamera or startAlbum and the
 * matching onActivityResult, creating files named by the current time under a picture folder of
 * the app cache. Camera results are read from the file given to the camera, album results are
 * copied from their content URI into a new file, and either may then go to the system crop screen,
 * whose result arrives as a third onActivityResult. Files are shared with other apps through the
 * app's .fileprovider authority.
 */
package com.fenrilio.helper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera, album and crop through the system's own screens, for the picture activities and
 * fragments of the library. One instance belongs to one screen and remembers the pending
 * request.
 */
public class UtilPicture {

    /**
     * Request codes the caller must pass unchanged to onActivityResult.
     */
    public static final int REQUEST_CAMERA = 0x6a01;
    public static final int REQUEST_ALBUM = 0x6a02;
    public static final int REQUEST_CROP = 0x6a03;

    /**
     * Lets an activity or fragment launch the intent so the result returns to that screen.
     */
    public interface Starter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    private ImageView imageView;
    /**
     * Latest picture file, or the crop target while a crop is pending; shared by all three
     * requests.
     */
    private File output;

    public void startCamera(Context context, Starter starter, ImageView imageView) {
        this.imageView = imageView;
        output = newFile(context);
        // The camera writes straight into output through this content URI; the grant flags let it
        // do so.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        starter.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void startAlbum(Starter starter, ImageView imageView) {
        this.imageView = imageView;
        starter.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
    }

    /**
     * Handles a result of the requests above. Returns the local path of the finished picture, or
     * null while a crop is still pending or when nothing was picked.
     */
    public String onActivityResult(Context context, Starter starter, AppCrop crop, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed requests leave output as it was.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        try {
            String path;
            if (requestCode == REQUEST_CAMERA) {
                path = output.getAbsolutePath();
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                output = newFile(context);
                // The picked URI may belong to another app, so its bytes are copied into a local
                // file before cropping or upload.
                copy(context.getContentResolver().openInputStream(data.getData()), output);
                path = output.getAbsolutePath();
            } else if (requestCode == REQUEST_CROP) {
                // Crop result: output was switched to the crop target when the crop was launched.
                return output.getAbsolutePath();
            } else {
                return null;
            }
            if (crop != null && crop.isCrop()) {
                File source = output;
                output = newFile(context);
                Uri in = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", source);
                Uri out = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", output);
                Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(in, "image/*")
                        .putExtra("crop", "true").putExtra(MediaStore.EXTRA_OUTPUT, out)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Without an app that handles the crop action, the uncropped file is returned
                // instead.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    starter.startActivityForResult(intent, REQUEST_CROP);
                    return null;
                }
                // Puts output back on the source so it matches the returned path.
                output = source;
            }
            return path;
        } catch (Exception e) {
            // Any failure, such as an unconfigured provider or unreadable URI, ends as null.
            e.printStackTrace();
            return null;
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    private static File newFile(Context context) {
        // Falls back to internal cache when external storage is unavailable; mkdirs does nothing
        // when the folder exists.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "picture");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    private static void copy(InputStream in, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Closes both streams whether copying finished or failed.
            in.close();
            out.close();
        }
    }
}
