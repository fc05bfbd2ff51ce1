/*
 * Turns a batch of system notifications into one JSON string for the Dart side. Each message
 * becomes an object in the "notification" array, and the array is wrapped together with the
 * caller's event type. A null list yields an empty string instead of JSON.
 */
package app.im.notification

import com.netease.nimlib.sdk.msg.model.SystemMessage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SystemMessageConverter {

    fun messagesToJson(list: List<SystemMessage>?, eventType: String): String {
        if (list != null) {
            val array = JSONArray()
            // If a message fails to serialize, it is logged and skipped, so the array can be
            // shorter than the input; otherwise it keeps the list's order.
            for (message in list) {
                val notificationObject = JSONObject()
                try {
                    notificationObject.put("notificationId", message.messageId)
                    notificationObject.put("type", message.type.value)
                    notificationObject.put("timestamp", message.time)
                    notificationObject.put("sourceID", message.fromAccount)
                    notificationObject.put("targetID", message.targetId)
                    notificationObject.put("postscript", message.content)
                    // The value is inverted: "read" is true when the SDK no longer marks the
                    // message as unread.
                    notificationObject.put("read", !message.isUnread)
                    notificationObject.put("handleStatus", message.status)
                    notificationObject.put("notifyExt", message.customInfo)
                    notificationObject.put("attachment", message.attach)
                    array.put(notificationObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            val jsonObject = JSONObject()
            try {
                jsonObject.put("eventType", eventType)
                jsonObject.put("notification", array)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return jsonObject.toString()
        } else {
            return ""
        }
    }
}
