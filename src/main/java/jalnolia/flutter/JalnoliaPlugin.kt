/*
 * Bridges a Flutter app to an instant-messaging client: calls on the method channel are routed by
 * name to login, chat, team, push and notification operations, and events flow back through the
 * sink handed over when Dart starts listening. registerChannels builds one JalnoliaPlugin that
 * acts as both handlers. The recent-contact, team and system-notification handlers exist only
 * after onListen runs, and chat-session calls act only after imStartChat has run. The sink and
 * these handlers are mutable fields, so a later onListen replaces them and imExitChat drops the
 * chat session. Calls that need an answer from the SDK pass the Result onward and reply from
 * there.
 */
package jalnolia.flutter

import app.im.observers.ChatSessionHandler
import app.im.observers.OnlineStatusNotifier
import app.im.observers.RecentContactNotifier
import app.im.observers.SystemMessageNotifier
import app.im.observers.TeamEventHandler
import app.im.session.CredentialStore
import app.im.session.ImClient
import app.im.team.SystemMessageUnreadHandler
import app.im.team.TeamHandler
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.MsgService
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * registrar supplies the binary messenger for both channels and the current activity, which client
 * initialization and chat sessions use.
 */
class JalnoliaPlugin(private val registrar: PluginRegistry.Registrar) :
    MethodChannel.MethodCallHandler,
    EventChannel.StreamHandler {

  /**
   * Set by onListen and cleared by onCancel; startChatSession passes its current value, so a chat
   * started before Dart listens receives null.
   */
  private var eventSink: EventChannel.EventSink? = null
  /**
   * These three handlers are built from the sink in onListen and stay null until then, so branches
   * that use !! on them throw if called earlier.
   */
  private var recentSessionHandler: RecentContactNotifier? = null
  private var recentTeamHandler: TeamEventHandler? = null
  private var systemNotificationHandler : SystemMessageNotifier? = null
  /**
   * Set by imStartChat and cleared by imExitChat; most chat calls skip silently with ?. when it is
   * null, while imMessages uses !! and throws.
   */
  private var chatSessionHandler: ChatSessionHandler? = null

  companion object {
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      registerChannels(registrar)
    }

    // One plugin instance serves both the method channel and the event channel.
    fun registerChannels(registrar: PluginRegistry.Registrar) {
      val channel = MethodChannel(registrar.messenger(), "jalnolia_method")
      val eventChannel = EventChannel(registrar.messenger(), "jalnolia_event")
      val plugin = JalnoliaPlugin(registrar)

      channel.setMethodCallHandler(plugin)
      eventChannel.setStreamHandler(plugin)
    }
  }

  override fun onCancel(arguments: Any?) {
    eventSink = null
  }

  /**
   * Each listen builds fresh handlers around the new sink, replacing any built by an earlier
   * listen.
   */
  override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
    eventSink = events
    recentSessionHandler = RecentContactNotifier(events)
    recentTeamHandler = TeamEventHandler(events)
    systemNotificationHandler = SystemMessageNotifier(events)
    OnlineStatusNotifier(events)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    dispatchMethodCall(call, result)
  }

  private fun dispatchMethodCall(call: MethodCall, result: MethodChannel.Result) {
    // Unknown method names are answered notImplemented. Branches with nothing to return reply null
    // once their work is started, and the handlers built in onListen hold the event sink.
    when (call.method) {
      "imInit" -> {
        // !! makes a missing imAccount or imToken throw a NullPointerException instead of replying
        // through result.
        val account = call.argument<String>("imAccount")!!
        val token = call.argument<String>("imToken")!!
        loginAndInitCache(account, token, result)
      }

      "imLogin" -> {
        val account = call.argument<String>("imAccount")!!
        val token = call.argument<String>("imToken")!!
        loginIm(account, token, result)
      }

      "imLogout" -> {
        // Replies null once logout is called and credentials are cleared, rather than a success
        // flag like the login branches.
        ImClient().logout()
        CredentialStore.clear()
        result.success(null)
      }

      "imMarkAudioMessageRead" -> {
        val messageId = call.argument<String>("messageId")
        // Replies true while a chat session is open, false otherwise.
        chatSessionHandler?.let {
          it.markAudioMessageRead(messageId)
          result.success(true)
        } ?: result.success(false)
      }

      "getTeamInfoById" -> {
        val id = call.argument<String>("id")!!
        TeamHandler.queryTeamById(id, result)
      }

      "imRecentTeam" -> {
        recentTeamHandler?.loadTeams()
        result.success(null)
      }

      "onStopRecording" -> {
        chatSessionHandler?.stopRecording()
        result.success(null)
      }

      "imStartChat" -> {
        val sessionId = call.argument<String>("sessionId")!!
        // Dart integers may arrive as Integer or Long, so the value is read as Number and narrowed
        // with toInt.
        val sessionType = call.argument<Number>("sessionType")!!.toInt()
        startChatSession(sessionId, sessionType, result)
      }

      "imRecentSessions" -> {
        // Starts the query and replies null; the reply itself carries no contacts.
        recentSessionHandler!!.queryRecentContacts()
        result.success(null)
      }

      "imSendText" -> {
        val text = call.argument<String>("text")
        chatSessionHandler?.sendText(text)
        result.success(null)
      }

      "pushIsEnable" -> {
        // Replies with MixPushService's enabled flag directly as a boolean.
        val service = NIMClient.getService(MixPushService::class.java)
        result.success(service.isEnable())
      }

      "imSendCustomToSession" -> {
        val sessionId = call.argument<String>("sessionId")
        val customEncodeString = call.argument<String>("customEncodeString")
        val apnsContent = call.argument<String>("apnsContent")
        // Goes through a static method, so unlike imSendCustom it needs no open chat session and
        // replies true in every case.
        ChatSessionHandler.sendCustomToSession(sessionId, customEncodeString, apnsContent)
        result.success(true)
      }

      "onStartRecording" -> {
        chatSessionHandler?.startRecording()
        result.success(null)
      }

      "updateServerSessionExt" -> {
        val sessionId = call.argument<String>("sessionId")!!
        val ext = call.argument<String>("ext")!!
        updateSessionExt(sessionId, ext)
        result.success(null)
      }

      "imDeleteRecentSession" -> {
        val sessionId = call.argument<String>("sessionId")!!
        recentSessionHandler!!.deleteRecentContact(sessionId)
        result.success(null)
      }

      "imExitChat" -> {
        // Exits and clears the session only when one is open; the reply is null either way.
        chatSessionHandler?.let {
          it.exitChat()
          chatSessionHandler = null
        }
        result.success(null)
      }

      "imSendCustom" -> {
        val customEncodeString = call.argument<String>("customEncodeString")
        val apnsContent = call.argument<String>("apnsContent")
        chatSessionHandler?.sendCustom(customEncodeString, apnsContent)
        result.success(null)
      }

      "allUnreadCount" -> {
        SystemMessageUnreadHandler.queryUnreadCount(result)
      }

      "fetchTeamMembers" -> {
        val teamId = call.argument<String>("teamId")!!
        TeamHandler.queryMemberList(teamId, result)
      }

      "acceptInviteWithTeam" -> {
        val teamId = call.argument<String>("teamId")!!
        val invitorId = call.argument<String>("invitorId")!!
        TeamHandler.acceptInvite(teamId, invitorId, result)
      }

      "rejectInviteWithTeam" -> {
        val teamId = call.argument<String>("teamId")!!
        val invitorId = call.argument<String>("invitorId")!!
        val rejectReason = call.argument<String>("rejectReason")!!
        TeamHandler.declineInvite(teamId, invitorId, rejectReason, result)
      }

      "fetchSystemNotifications" -> {
        systemNotificationHandler?.querySystemMessages()
        result.success(null)
      }

      "imMessages" -> {
        val messageIndex = call.argument<Number>("messageIndex")!!.toInt()
        // The reply carries no messages, and with no open session !! throws before any reply is
        // sent.
        chatSessionHandler!!.loadMessages(messageIndex)
        result.success(null)
      }

      "passApplyToTeam" -> {
        val teamId = call.argument<String>("teamId")!!
        val userId = call.argument<String>("userId")!!
        TeamHandler.passApply(teamId, userId, result)
      }

      "onCancelRecording" -> {
        chatSessionHandler?.cancelRecording()
        result.success(null)
      }

      "rejectApplyToTeam" -> {
        val teamId = call.argument<String>("teamId")!!
        val userId = call.argument<String>("userId")!!
        val rejectReason = call.argument<String>("rejectReason")!!
        TeamHandler.rejectApply(teamId, userId, rejectReason, result)
      }

      "markAllNotificationsAsRead" -> {
        SystemMessageUnreadHandler.resetUnreadCount()
        result.success(null)
      }

      "markSessionRead" -> {
        // Accepted but ignored.
        result.success(null)
      }

      "enablePush" -> {
        val enable = call.argument<Boolean>("enable")
        // A missing enable argument leaves push settings unchanged but still replies null.
        if (enable != null) {
          NIMClient.getService(MixPushService::class.java).enable(enable);
        }
        result.success(null)
      }

      "imResendMessage" -> {
        val messageId = call.argument<String>("messageId")
        chatSessionHandler?.resendMessage(messageId)
        result.success(null)
      }

      "imSendVideo" -> {
        val videoPath = call.argument<String>("videoPath")
        chatSessionHandler?.sendVideo(videoPath)
        result.success(null)
      }

      "imSendImage" -> {
        val imagePath = call.argument<String>("imagePath")
        chatSessionHandler?.sendImage(imagePath)
        result.success(null)
      }

      "imSendAudio" -> {
        val audioPath = call.argument<String>("audioPath")
        chatSessionHandler?.sendAudio(audioPath)
        result.success(null)
      }

      else -> result.notImplemented()
    }
  }

  private fun loginAndInitCache(account: String, token: String, result: MethodChannel.Result) {
    loginIm(account, token, result)
    // Login's callback answers result later, while the client is initialized with the current
    // activity right after login is started, without waiting for its outcome.
    ImClient.initializer.init(registrar.activity())
  }

  private fun loginIm(account: String, token: String, result: MethodChannel.Result) {
    // The callback answers the Flutter call with the login's success flag, so the Dart future
    // completes only when the callback fires.
    ImClient().login(account, token, object : ImClient.LoginCallback {
      override fun onResult(success: Boolean) {
        result.success(success)
      }
    })
  }

  private fun startChatSession(sessionId: String, sessionType: Int, result: MethodChannel.Result) {
    val activity = registrar.activity()
    // Assigning a new handler replaces any open one, so all later chat calls act on this session;
    // the reply is true without waiting for anything.
    chatSessionHandler = ChatSessionHandler(activity, sessionId, sessionType, eventSink)
    result.success(true)
  }

  private fun updateSessionExt(sessionId: String, ext: String) {
    // Passes ext to MsgService.updateMySession for sessionId; the calling branch replies null
    // right after this returns.
    NIMClient.getService(MsgService::class.java).updateMySession(sessionId, ext)
  }

}
