/*
 * Checks login and logout through the channel. imInit and imLogin both store credentials, only
 * imInit turns push on, imLogout clears the credentials, and kick statuses arrive as kickCode
 * events.
 */
package com.pririrel.qiyuan

import app.im.session.CredentialStore
import com.netease.nimlib.sdk.LocalServer
import com.netease.nimlib.sdk.StatusCode
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionTest : DartSide() {

    @Test
    fun imInitLogsInLowerCasedStoresCredentialsRegistersParserAndEnablesPush() {
        // The mixed-case account and token are stored lower-cased.
        assertEquals(true, call("imInit", "imAccount" to "Alice", "imToken" to "ALICE-TOKEN"))
        assertEquals("alice/alice-token", CredentialStore.buildLoginInfo()!!.let { "${it.account}/${it.token}" })
        assertEquals(true, call("pushIsEnable"))
        call("imStartChat", "sessionId" to "carol", "sessionType" to 0)
        call("imMessages", "messageIndex" to 0)
        val custom = lastEvent("messages").getJSONArray("messages").getJSONObject(0)
        // Carol's first message is custom and comes back as its raw JSON, so imInit registered the
        // attachment parser.
        assertEquals("{\"card\":\"readers\"}", custom.getString("attachment"))
    }

    @Test
    fun imLoginStoresCredentialsOnlyOnSuccess() {
        // A wrong token fails and stores nothing.
        assertEquals(false, call("imLogin", "imAccount" to "alice", "imToken" to "wrong"))
        assertNull(CredentialStore.buildLoginInfo())
        assertEquals(true, call("imLogin", "imAccount" to "alice", "imToken" to "alice-token"))
        assertEquals("alice", CredentialStore.buildLoginInfo()!!.account)
        // imLogin, unlike imInit, leaves push off.
        assertEquals(false, call("pushIsEnable"))
    }

    @Test
    fun imLogoutEndsTheSessionAndClearsCredentials() {
        login()
        // imLogout replies success with null.
        assertNull(call("imLogout"))
        // An unknown method gets notImplemented.
        assertEquals("not implemented", call("imUnknown"))
        assertNull(CredentialStore.buildLoginInfo())
        // Team queries fail once logged out.
        assertTrue(call("getTeamInfoById", "id" to "1001").toString().startsWith("error"))
    }

    @Test
    fun kickedAndBannedSessionsSendTheirKickCodes() {
        login()
        call("imLogout")
        LocalServer.kick(StatusCode.KICKOUT)
        LocalServer.kick(StatusCode.FORBIDDEN)
        LocalServer.kick(StatusCode.KICK_BY_OTHER_CLIENT)
        assertEquals(false, call("imLogin", "imAccount" to "dave", "imToken" to "dave-token"))
        // optInt gives 0 for events without a kickCode, so the filter keeps only the kick events.
        assertEquals(listOf(1, 2, 3, 2), events.map { JSONObject(it).optInt("kickCode") }.filter { it > 0 })
    }

    @Test
    fun enablePushSetsWhatPushIsEnableReads() {
        login()
        call("enablePush", "enable" to false)
        assertEquals(false, call("pushIsEnable"))
        call("enablePush")
        // With no enable argument, push stays off.
        assertEquals(false, call("pushIsEnable"))
        call("enablePush", "enable" to true)
        assertEquals(true, call("pushIsEnable"))
    }
}
