// Stand-in for the Luban image compression library: compresses the given images for real
// (sampled down and re-encoded as JPEG) into the app's cache folder, on a worker thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    /** Longest side, in pixels, that a compressed image keeps at most. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static int counter;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /** Files of at most this many kilobytes are handed back as they are. */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each loaded file in turn; every file ends in onSuccess or onError. */
        public void launch() {
            final List<String> todo = new ArrayList<>(paths);
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final String path : todo) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onStart();
                            }
                        });
                        try {
                            final File out = compress(path);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onSuccess(out);
                                }
                            });
                        } catch (final Exception e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onError(e);
                                }
                            });
                        }
                    }
                }
            }, "luban").start();
        }

        private File compress(String path) throws IOException {
            File src = new File(path == null ? "" : path);
            if (predicate != null && !predicate.apply(path)) return src;
            if (!src.isFile()) throw new IOException("no such file: " + path);
            if (src.length() <= ignoreKb * 1024L) return src;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getPath(), opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) throw new IOException("not an image: " + path);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) sample *= 2;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), opts);
            if (bitmap == null) throw new IOException("cannot decode: " + path);

            File dir = context.getExternalCacheDir();
            if (dir == null) dir = context.getCacheDir();
            dir = new File(dir, "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File out;
            synchronized (Luban.class) {
                out = new File(dir, System.currentTimeMillis() + "_" + (counter++) + ".jpg");
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
