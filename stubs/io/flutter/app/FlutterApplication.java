// Stand-in for Flutter's engine (not available here): the application base class, with nothing to start.
package io.flutter.app;

/**
 * This stub adds nothing to Application, unlike Flutter's FlutterApplication, which starts the
 * Flutter loader's initialization in onCreate.
 */
public class FlutterApplication extends android.app.Application {
}
