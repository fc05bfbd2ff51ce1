/*
 * Drives ChatSessionHandler through the plugin channel as alice. Each test first logs in and opens
 * the one-to-one chat with bob, then calls methods and reads the JSON events that came back.
 * LocalServer delivers arrivals from other accounts and keeps what was sent, so tests can check
 * both ends.
 */
package com.pririrel.qiyuan

import android.media.MediaMetadataRetriever
import com.netease.nimlib.sdk.LocalServer
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

class ChatTest : DartSide() {

    @Before
    fun openChat() {
        login()
        call("imStartChat", "sessionId" to "bob", "sessionType" to 0)
    }

    private fun messages(type: String) = lastEvent(type).getJSONArray("messages").let { array ->
        (0 until array.length()).map { array.getJSONObject(it) }
    }

    /**
     * Delivers a one-to-one text from the given account to alice.
     */
    private fun receive(from: String, text: String) = LocalServer.receiveMessage(from, "alice", SessionTypeEnum.P2P, MsgTypeEnum.text, text)

    @Test
    fun eachKindIsSentAndItsStatusComes() {
        // One 42-byte file serves as image, video and audio, so each attachment reports size 42.
        val file = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(42)) }
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        // No height is set, so readMetadata reads it as 0, which the video check below expects.
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        call("imSendText", "text" to "hi")
        call("imSendImage", "imagePath" to file.path)
        call("imSendVideo", "videoPath" to file.path)
        call("imSendAudio", "audioPath" to file.path)
        call("imSendCustom", "customEncodeString" to "{\"card\":1}", "apnsContent" to "a card")
        val sent = events("messageStatus").map { it.getJSONArray("messages").getJSONObject(0) }
        // Status events come one per message in send order: text, image, video, audio, custom.
        assertEquals(listOf(0, 1, 3, 2, 100), sent.map { it.getInt("messageType") })
        assertTrue(sent.all { it["deliveryState"] == MsgStatusEnum.success.value && it["isOutgoingMsg"] == true && it["sessionId"] == "bob" })
        assertEquals("hi", sent[0]["text"])
        assertEquals("42 3000 640 0", JSONObject(sent[2].getString("attachment")).let { "${it["size"]} ${it["dur"]} ${it["w"]} ${it["h"]}" })
        assertEquals("42 3000", JSONObject(sent[3].getString("attachment")).let { "${it["size"]} ${it["dur"]}" })
        // The custom attachment comes back exactly as the string that was sent.
        assertEquals("{\"card\":1}", sent[4]["attachment"])
        assertEquals("a card", LocalServer.messages.last().pushContent)
    }

    @Test
    fun arrivalsReachTheOpenChatUntilImExitChat() {
        receive("bob", "are you there")
        // Not from bob, so isThisSession filters it out and no event follows.
        receive("carol", "not this chat")
        assertEquals(listOf("are you there"), events("receiveMessages").map { it.getJSONArray("messages").getJSONObject(0)["text"] })
        assertEquals(false, messages("receiveMessages")[0]["isOutgoingMsg"])
        call("imExitChat")
        receive("bob", "gone")
        // Still one, because imExitChat unregistered the observers and the later message from bob
        // sends nothing.
        assertEquals(1, events("receiveMessages").size)
    }

    @Test
    fun aVoiceMessageIsSentOnStopAndNotOnCancel() {
        call("onStartRecording")
        call("onCancelRecording")
        assertTrue(events("messageStatus").isEmpty())
        call("onStartRecording")
        call("onStopRecording")
        assertEquals(MsgTypeEnum.audio.value, messages("messageStatus")[0]["messageType"])
        // The attachment's path names the voice file the recorder wrote.
        assertTrue(File(JSONObject(messages("messageStatus")[0].getString("attachment")).getString("path")).exists())
    }

    @Test
    fun imMessagesPagesThroughTheHistory() {
        call("imMessages", "messageIndex" to 0)
        assertEquals(20, messages("messages").size)
        // The chat with bob holds 22 messages, walk 1 to walk 22. Index 0 gives the newest 20
        // oldest first, and index 20 gives the last two.
        assertEquals("walk 3..walk 22", messages("messages").let { "${it.first()["text"]}..${it.last()["text"]}" })
        call("imMessages", "messageIndex" to 20)
        assertEquals(listOf("walk 1", "walk 2"), messages("messages").map { it["text"] })
        // Reopening on team 1001 with type 1 switches the chat, so the next page comes from that
        // team.
        call("imStartChat", "sessionId" to "1001", "sessionType" to 1)
        call("imMessages", "messageIndex" to 0)
        assertEquals("trail at nine 1", messages("messages").single().let { "${it["text"]} ${it["sessionType"]}" })
    }

    @Test
    fun aFailedMessageIsSentAgainByImResendMessage() {
        call("imLogout")
        // Sent while logged out, so the message's status event reports a failure.
        call("imSendText", "text" to "offline")
        val failed = messages("messageStatus")[0]
        assertEquals(MsgStatusEnum.fail.value, failed["deliveryState"])
        call("imLogin", "imAccount" to "alice", "imToken" to "alice-token")
        // Resent by the failed message's id once logged in again; the same id then reports
        // success.
        call("imResendMessage", "messageId" to failed["messageId"])
        assertEquals("${failed["messageId"]} ${MsgStatusEnum.success.value}", messages("messageStatus")[0].let { "${it["messageId"]} ${it["deliveryState"]}" })
    }

    @Test
    fun imMarkAudioMessageReadMarksItPlayed() {
        call("imMessages", "messageIndex" to 0)
        // The first page of bob's chat holds exactly one audio message, not yet played.
        val audio = messages("messages").single { it["messageType"] == MsgTypeEnum.audio.value }
        assertFalse(audio.getBoolean("isPlayed"))
        assertEquals(true, call("imMarkAudioMessageRead", "messageId" to audio["messageId"]))
        assertEquals("${audio["messageId"]} true", messages("messageStatus")[0].let { "${it["messageId"]} ${it["isPlayed"]}" })
        call("imExitChat")
        // With no chat open, the same call replies false.
        assertEquals(false, call("imMarkAudioMessageRead", "messageId" to audio["messageId"]))
    }

    @Test
    fun imSendCustomToSessionReachesTheOtherAccount() {
        call("imExitChat")
        // Sent with no chat open, straight to carol's session.
        assertEquals(true, call("imSendCustomToSession", "sessionId" to "carol", "customEncodeString" to "{\"gift\":2}", "apnsContent" to "a gift"))
        call("imLogin", "imAccount" to "carol", "imToken" to "carol-token")
        call("imStartChat", "sessionId" to "alice", "sessionType" to 0)
        call("imMessages", "messageIndex" to 0)
        // Logged in as carol, the message shows up in the chat with alice as incoming, with the
        // raw custom string as attachment.
        assertEquals("alice {\"gift\":2} false", messages("messages").last().let { "${it["from"]} ${it["attachment"]} ${it["isOutgoingMsg"]}" })
    }
}
