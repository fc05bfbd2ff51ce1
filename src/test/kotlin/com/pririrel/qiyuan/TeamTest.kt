/*
 * Checks team handling as alice, owner of team 1001. It covers the recentTeams list and its
 * events, team and member queries, and accepting or rejecting invites and applications. Each
 * decision is checked in the notification's handleStatus and in what LocalServer keeps.
 */
package com.pririrel.qiyuan

import com.netease.nimlib.sdk.LocalServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class TeamTest : DartSide() {

    @Before
    fun logIn() {
        login()
    }

    private fun teamIds() = lastEvent("recentTeams").getJSONArray("recentTeams").let { teams ->
        (0 until teams.length()).map { teams.getJSONObject(it).getString("teamId") }
    }

    /**
     * fetchTeamMembers replies with a JSON string; this returns the userIds of its members array
     * in order.
     */
    private fun memberIds(teamId: String) = JSONObject(call("fetchTeamMembers", "teamId" to teamId) as String)
        .getJSONArray("members").let { members -> (0 until members.length()).map { members.getJSONObject(it).getString("userId") } }

    /**
     * Fetches the notifications again and returns the handleStatus of the one with the given id.
     */
    private fun notificationStatus(id: Int): String {
        call("fetchSystemNotifications")
        val notifications = lastEvent("systemNotification").getJSONArray("notification")
        return (0 until notifications.length()).map { notifications.getJSONObject(it) }
            .first { it.getInt("notificationId") == id }.getString("handleStatus")
    }

    @Test
    fun imRecentTeamFollowsUpdatesRemovalsAndMemberChanges() {
        call("imRecentTeam")
        assertEquals(listOf("1001", "1003"), teamIds())
        call("acceptInviteWithTeam", "teamId" to "1002", "invitorId" to "carol")
        // Accepting carol's invite adds 1002, which appears between 1001 and 1003.
        assertEquals(listOf("1001", "1002", "1003"), teamIds())
        assertEquals(1, lastEvent("teamMemberNumberChange").getInt("teamId"))
        LocalServer.removeTeam("1003")
        // Removing 1003 on the server sends onTeamRemoved with that team's name.
        assertEquals("Cooks", lastEvent("onTeamRemoved").getJSONObject("onTeamRemoved").getString("teamName"))
    }

    @Test
    fun getTeamInfoByIdRepliesTheTeamOrAnError() {
        val team = JSONObject(call("getTeamInfoById", "id" to "1001") as String).getJSONArray("recentTeams").getJSONObject(0)
        assertEquals("Hikers/alice/2/Weekend walks", "${team["teamName"]}/${team["owner"]}/${team["memberNumber"]}/${team["intro"]}")
        // Alice is not in 1002, so the reply is an error carrying the message text.
        assertEquals("error: 错误：找不到群", call("getTeamInfoById", "id" to "1002"))
    }

    @Test
    fun fetchTeamMembersRepliesTheMembers() {
        val owner = JSONObject(call("fetchTeamMembers", "teamId" to "1001") as String).getJSONArray("members").getJSONObject(0)
        // The owner comes first, with type 1.
        assertEquals("1001/alice/1", "${owner["teamId"]}/${owner["userId"]}/${owner["type"]}")
        assertEquals(listOf("alice", "bob"), memberIds("1001"))
        assertEquals("{\"members\":\"[null]\"}", call("fetchTeamMembers", "teamId" to "1002"))
    }

    @Test
    fun acceptInviteWithTeamJoinsOnce() {
        assertEquals(true, call("acceptInviteWithTeam", "teamId" to "1002", "invitorId" to "carol"))
        // Alice joins after the existing members carol and dave.
        assertEquals(listOf("carol", "dave", "alice"), memberIds("1002"))
        // Notification 1 is carol's invite to 1002. Accepting marks it passed, and a second accept
        // is refused.
        assertEquals("passed", notificationStatus(1))
        assertEquals(false, call("acceptInviteWithTeam", "teamId" to "1002", "invitorId" to "carol"))
    }

    @Test
    fun rejectInviteWithTeamDeclinesAndTellsTheInviter() {
        assertEquals(true, call("rejectInviteWithTeam", "teamId" to "1002", "invitorId" to "carol", "rejectReason" to "busy"))
        assertEquals("declined", notificationStatus(1))
        // Carol receives a DeclineTeamInvite carrying the reason.
        assertEquals("DeclineTeamInvite busy", LocalServer.systemMessagesOf("carol")[0].let { "${it.type} ${it.content}" })
        assertEquals(false, call("acceptInviteWithTeam", "teamId" to "1002", "invitorId" to "carol"))
    }

    @Test
    fun passApplyToTeamLetsTheApplicantJoinATeamOfTheOwner() {
        // Refused for 1003 but allowed for 1001, the team alice owns.
        assertEquals(false, call("passApplyToTeam", "teamId" to "1003", "userId" to "erin"))
        assertEquals(true, call("passApplyToTeam", "teamId" to "1001", "userId" to "erin"))
        assertEquals(listOf("alice", "bob", "erin"), memberIds("1001"))
        // A second pass for erin, now a member, is refused.
        assertEquals(false, call("passApplyToTeam", "teamId" to "1001", "userId" to "erin"))
    }

    @Test
    fun rejectApplyToTeamRefusesTheApplicant() {
        assertEquals(true, call("rejectApplyToTeam", "teamId" to "1001", "userId" to "erin", "rejectReason" to "full"))
        assertEquals(listOf("alice", "bob"), memberIds("1001"))
        assertEquals("RejectTeamApply full", LocalServer.systemMessagesOf("erin")[0].let { "${it.type} ${it.content}" })
        // Notification 2 is erin's application to 1001, now marked declined.
        assertEquals("declined", notificationStatus(2))
    }
}
