/*
 * Checks the app start: the Application class is in place, the plugin answers before login, and
 * stored credentials log in again when Application.onCreate runs.
 */
package com.pririrel.qiyuan

import app.im.session.CredentialStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class StartTest : DartSide() {

    @Test
    fun appStartsAndPluginAnswersOnBothChannels() {
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        assertEquals(false, call("pushIsEnable"))
        assertEquals(true, login())
        call("imRecentTeam")
        assertEquals(listOf("1001", "1003"), lastEvent("recentTeams").getJSONArray("recentTeams").let { teams ->
            (0 until teams.length()).map { teams.getJSONObject(it).getString("teamId") }
        })
    }

    @Test
    fun onCreateLogsInWithStoredCredentials() {
        assertTrue(call("getTeamInfoById", "id" to "1001").toString().startsWith("error"))
        CredentialStore.saveAccount("bob")
        CredentialStore.saveToken("bob-token")
        // onCreate runs again with bob's stored credentials, and startApp builds a new activity so
        // the next call goes through it.
        RuntimeEnvironment.getApplication().onCreate()
        startApp()
        assertTrue(call("getTeamInfoById", "id" to "1001").toString().contains("Hikers"))
    }
}
