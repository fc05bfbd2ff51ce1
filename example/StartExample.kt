/*
 * Runs the plugin in a JVM test run rather than on a device. Robolectric builds MainActivity with
 * its engine, and the engine's Dart executor serves as the messenger on both channels. Calls go
 * out one at a time in file order, and each reply is printed right after its call returns.
 */
package example

import com.pririrel.qiyuan.MainActivity
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Starts the app as Android does, then plays the Dart side: listens on jalnolia_event and sends
 * each line of the calls file (`method {json arguments}`) on jalnolia_method, printing each reply
 * and every event. The calls file is the system property calls; nim.data names the IM server's data.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.flutterEngine.dartExecutor
        messenger.listen("jalnolia_event") { println("  event: $it") }
        for (line in File(System.getProperty("calls", "example/calls.txt")).readLines().filter { it.isNotBlank() }) {
            // A line with no space has no arguments, because substringAfter falls back to "{}". A
            // line such as imRecentSessions therefore sends an empty map, and the method name
            // below is the whole line.
            val json = JSONObject(line.substringAfter(' ', "{}"))
            var reply = "none"
            println("call: $line")
            messenger.invokeMethod("jalnolia_method", line.substringBefore(' '), json.keys().asSequence().associateWith { json[it] },
                object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        reply = "$result"
                    }

                    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                        reply = "error $errorCode"
                    }

                    override fun notImplemented() {
                        reply = "not implemented"
                    }
                })
            // Prints none when no Result callback ran before invokeMethod returned.
            println("  reply: $reply")
        }
    }
}
