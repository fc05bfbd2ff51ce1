/*
 * Relays NIM system notifications to Flutter through one event sink in three shapes. A requested
 * page of stored notifications is sent as eventType "systemNotification", each newly received
 * notification as "systemNotificationAdd", and unread-count changes as "systemNotificationCount".
 * Both observers share the notifier's sink and are registered during construction. Loading the
 * stored page only happens when querySystemMessages is called.
 */
package app.im.observers

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.SystemMessageObserver
import com.netease.nimlib.sdk.msg.SystemMessageService
import com.netease.nimlib.sdk.msg.model.SystemMessage
import io.flutter.plugin.common.EventChannel
import app.im.notification.SystemMessageConverter

/** 系统通知消息监听  */
class SystemMessageNotifier(sink: EventChannel.EventSink?) {
  private val sink: EventChannel.EventSink?
  private var systemMessages: List<SystemMessage>? = ArrayList()
  private val receiveObserver: SystemMessageReceiver
  private val unreadObserver: UnreadCountObserver

  init {
    receiveObserver = SystemMessageReceiver(sink)
    unreadObserver = UnreadCountObserver(sink)
    this.sink = sink
    observeSystemMessages()
  }

  private fun sendSystemMessages() {
    if (sink == null) {
      return
    }
    val data = SystemMessageConverter.messagesToJson(systemMessages, "systemNotification")
    sink.success(data)
  }

  private fun observeSystemMessages() {
    val systemMessageObserver = NIMClient.getService(SystemMessageObserver::class.java)
    systemMessageObserver.observeReceiveSystemMsg(receiveObserver, true)
    systemMessageObserver.observeUnreadCountChange(unreadObserver, true)
  }

  /** 请求系统通知消息  */
  fun querySystemMessages() {
    // Requests one page of up to 20 starting at 0. Failures and exceptions are swallowed, so
    // Flutter receives no event in those cases.
    NIMClient.getService(SystemMessageService::class.java)
      .querySystemMessages(0, 20)
      .setCallback(object : RequestCallback<List<SystemMessage>> {
        override fun onSuccess(systemMessages: List<SystemMessage>?) {
          this@SystemMessageNotifier.systemMessages = systemMessages
          sendSystemMessages()
        }

        override fun onFailed(code: Int) {}
        override fun onException(throwable: Throwable) {}
      })
  }

  class SystemMessageReceiver(sink: EventChannel.EventSink?) : Observer<SystemMessage> {
    private val sink: EventChannel.EventSink?

    init {
      this.sink = sink
    }

    override fun onEvent(message: SystemMessage) {
      if (sink == null) {
        return
      }
      // A single new notification is wrapped in a one-element list so it goes through the same
      // converter as the queried page.
      val data = SystemMessageConverter.messagesToJson(listOf(message), "systemNotificationAdd")
      sink.success(data)
    }
  }

  class UnreadCountObserver(sink: EventChannel.EventSink?) : Observer<Int> {
    private val sink: EventChannel.EventSink?

    init {
      this.sink = sink
    }

    override fun onEvent(count: Int) {
      sendUnreadCount(count)
    }

    private fun sendUnreadCount(count: Int) {
      if (sink == null) {
        return
      }
      // The JSON is built by hand, so a count of 5 yields
      // {"eventType":"systemNotificationCount","count":5}.
      val data = "{\"eventType\":\"systemNotificationCount\",\"count\":" + count + "}"
      sink.success(data)
    }
  }
}
