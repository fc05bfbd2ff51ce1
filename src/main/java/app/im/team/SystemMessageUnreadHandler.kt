/*
 * Bridges the team system-notification unread count to Flutter: it queries the count limited to
 * the four team types below, and it resets the count through a call that takes no type filter.
 */
package app.im.team

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.SystemMessageService
import com.netease.nimlib.sdk.msg.constant.SystemMessageType
import io.flutter.plugin.common.MethodChannel

object SystemMessageUnreadHandler {

    // 需要获取类型
    private val teamMessageTypes = listOf(
        SystemMessageType.ApplyJoinTeam,
        SystemMessageType.RejectTeamApply,
        SystemMessageType.TeamInvite,
        SystemMessageType.DeclineTeamInvite
    )

    fun resetUnreadCount() {
        NIMClient.getService(SystemMessageService::class.java).resetSystemMessageUnreadCount()
    }

    fun queryUnreadCount(result: MethodChannel.Result) {
        // Answers the channel synchronously with the count the SDK returns for the listed types.
        result.success(NIMClient.getService(SystemMessageService::class.java).querySystemMessageUnreadCountByType(teamMessageTypes))
    }
}
