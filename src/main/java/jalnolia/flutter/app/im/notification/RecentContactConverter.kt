/*
 * Serializes the SDK's recent contacts, in the order given, into the one JSON string sent as a
 * recentSessions event. Each contact's user info is looked up locally for the name and avatar.
 */
package jalnolia.flutter.app.im.notification

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.uinfo.UserService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object RecentContactConverter {

    /**
     * A null list yields an empty string. The nickname and avatar come from the user info already
     * fetched, and are absent for a contact that is not known.
     */
    fun toJson(recentContacts: List<RecentContact>?): String {
        if (recentContacts == null) {
            return ""
        }
        // An empty list still gives a full event, with an empty recentSessions array.
        val userService = NIMClient.getService(UserService::class.java)
        val root = JSONObject()
        try {
            val array = JSONArray()
            for (contact in recentContacts) {
                val user = userService.getUserInfo(contact.contactId)
                val sessionObject = JSONObject()
                sessionObject.put("sessionId", contact.contactId)
                sessionObject.put("sessionType", contact.sessionType.value)
                sessionObject.put("unreadCount", contact.unreadCount)
                // A null message type, like any other null value here, removes that key, since
                // org.json's put drops a key given null.
                sessionObject.put("lastMessageType", contact.msgType?.value)
                sessionObject.put("lastMessage", contact.content)
                sessionObject.put("fromAccount", contact.fromAccount)
                sessionObject.put("timestamp", contact.time)
                sessionObject.put("nickname", user?.name)
                sessionObject.put("avatarUrl", user?.avatar)
                array.put(sessionObject)
            }
            root.put("eventType", "recentSessions")
            root.put("recentSessions", array)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return root.toString()
    }
}
