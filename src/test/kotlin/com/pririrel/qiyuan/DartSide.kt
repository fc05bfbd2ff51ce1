/*
 * Base of the channel tests. Before each test a fresh MainActivity is built, and every string sent
 * on jalnolia_event is kept in events, so a test calls a method and then inspects the events that
 * arrived.
 */
package com.pririrel.qiyuan

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app as Android does, then plays the Dart side on the plugin's channels. */
@RunWith(RobolectricTestRunner::class)
abstract class DartSide {
    lateinit var activity: MainActivity
    lateinit var messenger: BinaryMessenger
    /**
     * Raw strings in arrival order; lastEvent relies on this order to give the newest of a type.
     */
    val events = mutableListOf<String>()

    @Before
    fun startApp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        messenger = activity.flutterEngine.dartExecutor
        messenger.listen("jalnolia_event") { events.add(it as String) }
    }

    /** The reply: the result, "error: code", or NO_REPLY. */
    fun call(method: String, vararg arguments: Pair<String, Any?>): Any? {
        // Stays NO_REPLY when no Result callback ran before invokeMethod returned.
        var reply: Any? = NO_REPLY
        messenger.invokeMethod("jalnolia_method", method, mapOf(*arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                reply = result
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                reply = "error: $errorCode"
            }

            override fun notImplemented() {
                reply = "not implemented"
            }
        })
        return reply
    }

    /**
     * The token is the account with -token appended, for example alice-token.
     */
    fun login(account: String = "alice") = call("imInit", "imAccount" to account, "imToken" to "$account-token")

    /**
     * Events with no eventType read as an empty string, so they match no named type.
     */
    fun events(type: String) = events.map { JSONObject(it) }.filter { it.optString("eventType") == type }

    fun lastEvent(type: String) = events(type).last()

    companion object {
        const val NO_REPLY = "no reply"
    }
}
