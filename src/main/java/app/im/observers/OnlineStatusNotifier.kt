/*
 * Subscribes to the NIM SDK's online-status stream as soon as an instance is built. It turns the
 * three statuses that stop automatic re-login into kick codes pushed to Flutter as JSON strings
 * through the event sink: 1 for kicked out, 2 for banned, 3 for replaced by another client on the
 * same account. Every other status produces no event.
 */
package app.im.observers

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import io.flutter.plugin.common.EventChannel
import org.json.JSONException
import org.json.JSONObject

/** 登录状态监听  */
class OnlineStatusNotifier(sink: EventChannel.EventSink?) {
  private val sink: EventChannel.EventSink?

  init {
    this.sink = sink
    observeOnlineStatus(true)
  }

  private fun observeOnlineStatus(register: Boolean) {
    val onlineStatus = Observer<StatusCode> { status: StatusCode ->
      if (status.wontAutoLogin()) {
        if (status == StatusCode.KICKOUT) { //被踢
          sendKickCode(1)
        } else if (status == StatusCode.FORBIDDEN) { //封号
          sendKickCode(2)
        } else if (status == StatusCode.KICK_BY_OTHER_CLIENT) { //被同一账号顶掉
          sendKickCode(3)
        }
      } else if (status == StatusCode.NET_BROKEN//网络错误
        || status == StatusCode.UNLOGIN//未登录
        || status == StatusCode.CONNECTING //连接中
        || status == StatusCode.LOGINING) {
      }
    }
    NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(onlineStatus, register)
  }

  private fun sendKickCode(code: Int) {
    if (sink == null) {
      return
    }
    // For code 3 the sink receives the string {"kickCode":3}.
    val result = JSONObject()
    try {
      result.put("kickCode", code)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    val data = result.toString()
    sink.success(data)
  }
}
