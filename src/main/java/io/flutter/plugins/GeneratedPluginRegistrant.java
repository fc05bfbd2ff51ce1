/*
 * Wraps the engine in a ShimPluginRegistry and hands JalnoliaPlugin.registerWith the registrar
 * that the shim gives for the plugin's class name, so a plugin taking a Registrar is attached to
 * this engine.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Generated file. Registers the app's plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
    jalnolia.flutter.JalnoliaPlugin.registerWith(shimPluginRegistry.registrarFor("jalnolia.flutter.JalnoliaPlugin"));
  }
}
