/*
 * Checks the recentSessions events as alice: the order and fields of the stored list, the changes
 * a sent message and a delete make, LocalServer's contact notifications, and the server-side
 * session ext.
 */
package com.pririrel.qiyuan

import com.netease.nimlib.sdk.LocalServer
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

class RecentSessionTest : DartSide() {

    @Before
    fun logIn() {
        login()
    }

    private fun sessions() = lastEvent("recentSessions").getJSONArray("recentSessions").let { array ->
        (0 until array.length()).map { array.getJSONObject(it) }
    }

    private fun sessionIds() = sessions().map { it.getString("sessionId") }

    @Test
    fun imRecentSessionsSendsTheDataFileSessionsNewestFirst() {
        call("imRecentSessions")
        // Newest first: carol's session, then team 1001, then bob.
        assertEquals(listOf("carol", "1001", "bob"), sessionIds())
        assertEquals("{\"sessionId\":\"bob\",\"sessionType\":0,\"unreadCount\":11,\"lastMessageType\":0,\"lastMessage\":\"walk 22\"," +
            "\"fromAccount\":\"alice\",\"timestamp\":1700000022000,\"nickname\":\"Bob\",\"avatarUrl\":\"avatars\\/bob.png\"}", sessions()[2].toString())
        assertEquals("1/100/Carol", sessions().let { "${it[1]["sessionType"]}/${it[0]["lastMessageType"]}/${it[0]["nickname"]}" })
        // Carol has no avatar, so the null put leaves the key out.
        assertFalse(sessions()[0].has("avatarUrl"))
    }

    @Test
    fun aSentMessageAndADeleteChangeTheList() {
        call("imRecentSessions")
        call("imStartChat", "sessionId" to "bob", "sessionType" to 0)
        call("imSendText", "text" to "on my way")
        assertEquals(listOf("bob", "carol", "1001"), sessionIds())
        // Bob moves to the front, and opening his chat cleared his unread count to 0.
        assertEquals("on my way 0", sessions()[0].let { "${it["lastMessage"]} ${it["unreadCount"]}" })
        call("imDeleteRecentSession", "sessionId" to "carol")
        assertEquals(listOf("bob", "1001"), sessionIds())
    }

    @Test
    fun theTagBitLeadsThenTheNewerTimeAndNullDeletesAll() {
        // Only c2's tag 1 has the low bit set, so c2 leads. c3's tag 2 does not, so c3, c1 and c0
        // follow by their times 400, 300 and 100.
        LocalServer.notify("recentContact", listOf(100L to 0L, 300L to 0L, 200L to 1L, 400L to 2L).mapIndexed { i, (time, tag) ->
            RecentContact("c$i", SessionTypeEnum.P2P, time, tag)
        })
        assertEquals(listOf("c2", "c3", "c1", "c0"), sessionIds())
        // A null deletion empties the whole list rather than removing one contact.
        LocalServer.notify("recentContactDeleted", null)
        assertEquals(emptyList<String>(), sessionIds())
    }

    @Test
    fun updateServerSessionExtIsKeptByTheServer() {
        call("updateServerSessionExt", "sessionId" to "bob", "ext" to "{\"pinned\":true}")
        // Stored under the account and the session id joined by a bar.
        assertEquals("{\"pinned\":true}", LocalServer.sessionExts["alice|bob"])
    }
}
