/*
 * Checks system notifications as alice: the fetched list and its read flags, the events an arrival
 * sends, and the unread count as notifications are marked read.
 */
package com.pririrel.qiyuan

import com.netease.nimlib.sdk.LocalServer
import com.netease.nimlib.sdk.msg.constant.SystemMessageType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class SystemNotificationTest : DartSide() {

    @Before
    fun logIn() {
        login()
    }

    private fun notifications(type: String) = lastEvent(type).getJSONArray("notification").let { array ->
        (0 until array.length()).map { array.getJSONObject(it) }
    }

    @Test
    fun fetchSystemNotificationsGivesTheNewestWithReadOnceMarked() {
        call("fetchSystemNotifications")
        val notifications = notifications("systemNotification")
        // Four stored notifications, newest first.
        assertEquals(listOf(2, 1, 3, 4), notifications.map { it.getInt("notificationId") })
        assertEquals("{\"notificationId\":2,\"type\":0,\"timestamp\":1700000041000,\"sourceID\":\"erin\",\"targetID\":\"1001\"," +
            "\"postscript\":\"Let me hike\",\"read\":false,\"handleStatus\":\"init\"}", notifications[0].toString())
        // Only the two newest are unread, which is the 2 that allUnreadCount starts at.
        assertEquals(listOf(false, false, true, true), notifications.map { it.getBoolean("read") })
        call("markAllNotificationsAsRead")
        call("fetchSystemNotifications")
        assertEquals(listOf(true, true, true, true), notifications("systemNotification").map { it.getBoolean("read") })
    }

    @Test
    fun arrivalsSendTheNotificationAndTheCount() {
        LocalServer.receiveSystemMessage("erin", SystemMessageType.TeamInvite, "1004", "Cook with us")
        assertEquals("erin Cook with us false", notifications("systemNotificationAdd")[0].let { "${it["sourceID"]} ${it["postscript"]} ${it["read"]}" })
        // The two unread notifications already stored plus the new arrival make 3.
        assertEquals(3, lastEvent("systemNotificationCount").getInt("count"))
    }

    @Test
    fun allUnreadCountFallsToZeroWhenAllAreMarkedRead() {
        assertEquals(2, call("allUnreadCount"))
        assertNull(call("markAllNotificationsAsRead"))
        // Marking all read also sends a count event, here 0.
        assertEquals(0, lastEvent("systemNotificationCount").getInt("count"))
        assertEquals(0, call("allUnreadCount"))
    }
}
