// Stand-in for Flutter's engine (not available here): the registrar a plugin is registered with.
package io.flutter.plugin.common;

import android.app.Activity;

public interface PluginRegistry {
    /**
     * This stub gives only the messenger and the activity, while Flutter's Registrar also offers
     * the context, textures and result listeners.
     */
    interface Registrar {
        BinaryMessenger messenger();

        Activity activity();
    }
}
