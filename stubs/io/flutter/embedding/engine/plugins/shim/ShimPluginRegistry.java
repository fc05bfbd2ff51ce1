// Stand-in for Flutter's engine (not available here): registrars for plugins written against the
// registrar API, giving the engine's messenger and the activity it runs in.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    /**
     * Any key is accepted, even a repeated one, unlike Flutter's, which throws
     * IllegalStateException for a key already in use.
     */
    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public Activity activity() {
                // This stub casts the engine's context, unlike Flutter's registrar, which returns
                // the attached activity or null when none is attached.
                return (Activity) flutterEngine.getContext();
            }
        };
    }
}
