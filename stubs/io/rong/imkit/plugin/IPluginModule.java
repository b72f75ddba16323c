// Stand-in for the RongCloud IM SDK: an entry of the chat input's extension panel.
package io.rong.imkit.plugin;

import android.content.Context;

public interface IPluginModule {
    String obtainTitle(Context context);
}
