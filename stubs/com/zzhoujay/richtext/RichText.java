// Stand-in for the zzhoujay RichText library: renders the HTML it is given into a TextView with
// android.text.Html. Images are not fetched; Html shows its placeholder in their place.
package com.zzhoujay.richtext;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;

public class RichText {
    private static File cacheDir;
    private final String html;

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    /** Keeps a cache folder under the app's cache directory. */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /** The tag ties the text to its owner; nothing is loaded later, so there is nothing to release. */
    public RichText bind(Object tag) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        return this;
    }

    public RichText size(int width, int height) {
        return this;
    }

    public void into(TextView textView) {
        Spanned text;
        if (Build.VERSION.SDK_INT >= 24) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(html);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
