/*
 * Binds one chat session to the IM SDK's message service. Creating the handler registers its
 * arrival and status observers and makes the session the current chatting account with its unread
 * count cleared; exitChat undoes both, so the registration lasts until exitChat is called. The
 * send methods build SDK messages for this session and hand them to send, and their delivery
 * states come back through statusObserver. Every event for the Dart side goes through sendEvent,
 * which turns SDK messages into one JSON string per event.
 */
package app.im.observers

import android.app.Activity
import android.media.MediaMetadataRetriever
import app.im.session.RawJsonAttachment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import io.flutter.plugin.common.EventChannel
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * One open chat. sessionType is the SDK's session type value: 0 one-to-one, 1 team. While the chat
 * is open, the session's arrivals and status changes go to the sink.
 */
class ChatSessionHandler(
    private val activity: Activity,
    private val sessionId: String,
    sessionType: Int,
    private val sink: EventChannel.EventSink?
) {

    /**
     * Converted once to the SDK enum. isThisSession compares against it, so a message with the
     * same id but the other session type is not treated as this chat's.
     */
    private val sessionType = SessionTypeEnum.typeOfValue(sessionType)
    private val msgService = NIMClient.getService(MsgService::class.java)
    /**
     * Null until the first startRecording, then reused; stopRecording and cancelRecording do
     * nothing before that.
     */
    private var audioRecorder: AudioRecorder? = null

    /**
     * Only this chat's arrivals are forwarded, and a batch with none of them sends no event. A
     * batch from bob and carol in the chat with bob yields an event holding only bob's message.
     */
    private val receiveObserver = Observer<List<IMMessage>> { messages ->
        val sessionMessages = messages.filter { isThisSession(it) }
        if (sessionMessages.isNotEmpty()) {
            sendEvent("receiveMessages", sessionMessages)
        }
    }

    /**
     * Covers messages sent from here as well as received ones; each change is sent alone as a
     * one-element list.
     */
    private val statusObserver = Observer<IMMessage> { message ->
        if (isThisSession(message)) {
            sendEvent("messageStatus", listOf(message))
        }
    }

    // A finished recording is sent as a voice message; a cancelled one sends nothing.
    private val recordCallback = object : IAudioRecordCallback {
        override fun onRecordSuccess(audioFile: File, audioLength: Long, recordType: RecordType) {
            // Qualified so it reads the enum property: a bare sessionType inside this object would
            // be the constructor's Int parameter, which stays in scope in property initializers.
            send(MessageBuilder.createAudioMessage(sessionId, this@ChatSessionHandler.sessionType, audioFile, audioLength))
        }

        override fun onRecordCancel() {
        }
    }

    init {
        observeMessages(true)
        msgService.setChattingAccount(sessionId, this.sessionType)
        msgService.clearUnreadCount(sessionId, this.sessionType)
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val MAX_RECORD_SECONDS = 60

        /** Sends a custom message to a one-to-one session, whether or not its chat is open. */
        fun sendCustomToSession(sessionId: String, customEncodeString: String, apnsContent: String?) {
            // Builds the message with the one-to-one type and needs no open handler. Its status
            // reaches Dart only through the statusObserver of a handler open on that same session.
            NIMClient.getService(MsgService::class.java)
                .sendMessage(buildCustomMessage(sessionId, SessionTypeEnum.P2P, customEncodeString, apnsContent), false)
        }

        /**
         * Shared by sendCustom and sendCustomToSession; apnsContent may be null and becomes the
         * message's pushContent as given.
         */
        private fun buildCustomMessage(sessionId: String, sessionType: SessionTypeEnum, customEncodeString: String, apnsContent: String?): IMMessage {
            val attachment = RawJsonAttachment()
            attachment.setJson(customEncodeString)
            val message = MessageBuilder.createCustomMessage(sessionId, sessionType, attachment)
            message.pushContent = apnsContent
            return message
        }
    }

    fun exitChat() {
        observeMessages(false)
        msgService.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    fun sendText(text: String) {
        send(MessageBuilder.createTextMessage(sessionId, sessionType, text))
    }

    fun sendImage(path: String) {
        send(MessageBuilder.createImageMessage(sessionId, sessionType, File(path)))
    }

    fun sendVideo(path: String) {
        // Values come back in key order, and a missing tag reads as 0. The test clip with duration
        // 3000 and width 640 is therefore sent with height 0.
        val (duration, width, height) = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        send(MessageBuilder.createVideoMessage(sessionId, sessionType, File(path), duration, width.toInt(), height.toInt()))
    }

    fun sendAudio(path: String) {
        val (duration) = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION)
        send(MessageBuilder.createAudioMessage(sessionId, sessionType, File(path), duration))
    }

    fun sendCustom(customEncodeString: String, apnsContent: String?) {
        send(buildCustomMessage(sessionId, sessionType, customEncodeString, apnsContent))
    }

    fun startRecording() {
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder(activity, RecordType.AAC, MAX_RECORD_SECONDS, recordCallback)
        }
        audioRecorder!!.startRecord()
    }

    fun stopRecording() {
        // false ends the recording so onRecordSuccess sends it. true, in cancelRecording, sends
        // nothing, as ChatTest checks.
        audioRecorder?.completeRecord(false)
    }

    fun cancelRecording() {
        audioRecorder?.completeRecord(true)
    }

    /**
     * messageIndex is how many of the session's messages the Dart side already has; the page holds
     * up to PAGE_SIZE older ones, oldest first.
     */
    fun loadMessages(messageIndex: Int) {
        // With the 22 messages ChatTest finds in the chat with bob, index 0 returns walk 3 to walk
        // 22, and index 20 returns walk 1 and walk 2.
        msgService.queryMessageList(sessionId, sessionType, messageIndex.toLong(), PAGE_SIZE)
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    // A null result sends no event, and the code argument is never checked.
                    if (result != null) {
                        sendEvent("messages", result)
                    }
                }
            })
    }

    fun resendMessage(messageId: String) {
        // An unknown id, or one from another session, resends nothing.
        findMessage(messageId)?.let { msgService.sendMessage(it, true) }
    }

    fun markAudioMessageRead(messageId: String) {
        findMessage(messageId)?.let {
            it.status = MsgStatusEnum.read
            msgService.updateIMMessageStatus(it)
        }
    }

    /**
     * The observers are vals, so the same instances registered here are the ones unregistered on
     * exitChat.
     */
    private fun observeMessages(register: Boolean) {
        val msgObserver = NIMClient.getService(MsgServiceObserve::class.java)
        msgObserver.observeReceiveMessage(receiveObserver, register)
        msgObserver.observeMsgStatus(statusObserver, register)
    }

    private fun send(message: IMMessage) {
        msgService.sendMessage(message, false)
    }

    /**
     * Looks up by uuid and keeps only a match from this chat.
     */
    private fun findMessage(messageId: String): IMMessage? =
        msgService.queryMessageListByUuidBlock(listOf(messageId)).firstOrNull { isThisSession(it) }

    private fun isThisSession(message: IMMessage) =
        message.sessionId == sessionId && message.sessionType == sessionType

    // Reads numbers from a media file's metadata; a value the file lacks is 0.
    private fun readMetadata(path: String, vararg keys: Int): List<Long> {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            // A tag that is missing or not a whole number reads as 0 rather than failing; the
            // retriever is released even when setDataSource throws.
            return keys.map { retriever.extractMetadata(it)?.toLongOrNull() ?: 0L }
        } finally {
            retriever.release()
        }
    }

    private fun sendEvent(eventType: String, messages: List<IMMessage>) {
        if (sink == null) {
            return
        }
        val array = JSONArray()
        for (message in messages) {
            val messageObject = JSONObject()
            messageObject.put("messageId", message.uuid)
            messageObject.put("messageType", message.msgType.value)
            messageObject.put("sessionId", message.sessionId)
            messageObject.put("sessionType", message.sessionType.value)
            messageObject.put("from", message.fromAccount)
            messageObject.put("text", message.content)
            messageObject.put("timestamp", message.time)
            messageObject.put("isOutgoingMsg", message.direct == MsgDirectionEnum.Out)
            messageObject.put("deliveryState", message.status.value)
            messageObject.put("isPlayed", message.status == MsgStatusEnum.read)
            // A message without an attachment puts null, which org.json treats as removing the
            // key, so the field is then absent.
            messageObject.put("attachment", message.attachment?.toJson(false))
            array.put(messageObject)
        }
        val root = JSONObject()
        root.put("eventType", eventType)
        root.put("messages", array)
        sink.success(root.toString())
    }
}
