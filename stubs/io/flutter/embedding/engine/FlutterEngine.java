// Stand-in for Flutter's engine (not available here): holds the messenger that both the plugins
// and the Dart side (tests, the example) use.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final Context context;
    private final BinaryMessenger dartExecutor = new BinaryMessenger();

    /**
     * This stub only keeps the context, unlike Flutter's engine, which loads and attaches its
     * native code when built.
     */
    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
