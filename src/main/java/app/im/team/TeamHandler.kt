/*
 * Exposes team operations to Flutter over a MethodChannel. Each public method calls the NIM
 * TeamService, attaches a callback object that holds the channel Result, and returns at once; the
 * reply is sent later, when the SDK invokes that callback. Membership actions (accept, decline,
 * pass, reject) reply with a plain true or false and never raise a channel error. The member query
 * always replies with a JSON string, while the team lookup replies with JSON or a channel error.
 * Every callback branch answers its Result exactly once.
 */
package app.im.team

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.im.notification.TeamJsonBuilder

object TeamHandler {

    /**
     * 获取群成员
     *
     * @param teamId
     * @param result
     */
    fun queryMemberList(teamId: String, result: MethodChannel.Result) {
        // The member list arrives asynchronously, and MemberListCallback converts it to JSON
        // before replying.
        NIMClient.getService(TeamService::class.java).queryMemberList(teamId)
                .setCallback(MemberListCallback(result))
    }

    /**
     * 接受群邀请(被邀请者)
     *
     * @param teamId
     * @param invitorId
     * @param result
     */
    fun acceptInvite(teamId: String, invitorId: String, result: MethodChannel.Result) {
        NIMClient.getService(TeamService::class.java).acceptInvite(teamId, invitorId)
                .setCallback(AcceptInviteCallback(result))
    }

    /**
     * 拒绝入群申请(群主)
     *
     * @param teamId
     * @param userId
     * @param rejectReason
     * @param result
     */
    fun rejectApply(teamId: String, userId: String, rejectReason: String, result: MethodChannel.Result) {
        NIMClient.getService(TeamService::class.java).rejectApply(teamId, userId, rejectReason)
                .setCallback(RejectApplyCallback(result))
    }

    /**
     * 获取群信息
     *
     * @param id
     * @param result
     */
    fun queryTeamById(id: String, result: MethodChannel.Result) {
        // No single-team query is made: the full team list is fetched, and TeamByIdCallback picks
        // the entry whose id matches.
        NIMClient.getService(TeamService::class.java).queryTeamList()
                .setCallback(TeamByIdCallback(id, result))
    }

    /**
     * 通过入群申请(群主)
     *
     * @param teamId
     * @param userId
     * @param result
     */
    fun passApply(teamId: String, userId: String, result: MethodChannel.Result) {
        NIMClient.getService(TeamService::class.java).passApply(teamId, userId)
                .setCallback(PassApplyCallback(result))
    }

    /**
     * 拒绝入群邀请
     *
     * @param teamId
     * @param invitorId
     * @param rejectReason
     * @param result
     */
    fun declineInvite(teamId: String, invitorId: String, rejectReason: String, result: MethodChannel.Result) {
        NIMClient.getService(TeamService::class.java).declineInvite(teamId, invitorId, rejectReason)
                .setCallback(DeclineInviteCallback(result))
    }

    /**
     * 获取群成员
     *
     * @param result
     */
    class MemberListCallback(private val result: MethodChannel.Result?) : RequestCallback<List<TeamMember>> {
        /**
         * Builds {"members":[...]} with one object per member, holding the team id, account,
         * invitor, numeric member type, team nickname, mute flag, join time and extension string.
         * A member whose object fails to build is dropped and the others are kept.
         */
        override fun onSuccess(list: List<TeamMember>?) {
            val jsonObject = JSONObject()
            if (list != null) {
                val array = JSONArray()
                for (member in list) {
                    val memberObject = JSONObject()
                    try {
                        memberObject.put("teamId", member.tid)
                        memberObject.put("userId", member.account)
                        memberObject.put("invitor", member.invitorAccid)
                        memberObject.put("type", member.type.value)
                        memberObject.put("nickname", member.teamNick)
                        memberObject.put("isMuted", member.isMute)
                        memberObject.put("createTime", member.joinTime)
                        memberObject.put("customInfo", member.extension.toString())
                        array.put(memberObject)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                try {
                    jsonObject.put("members", array)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                result!!.success(jsonObject.toString())
            } else {
                // A null list still answers success under the same "members" key, so this query
                // never produces a channel error.
                jsonObject.put("members", listOf(null))
                result!!.success(jsonObject.toString())
            }
        }

        /**
         * Exceptions and failure codes are answered the same way as a null list, and neither the
         * cause nor the code is passed on.
         */
        override fun onException(exception: Throwable?) {
            val jsonObject = JSONObject()
            jsonObject.put("members", listOf(null))
            result!!.success(jsonObject.toString())
        }

        override fun onFailed(code: Int) {
            val jsonObject = JSONObject()
            jsonObject.put("members", listOf(null))
            result!!.success(jsonObject.toString())
        }
    }

    /**
     * 接受群邀请(被邀请者)
     *
     * @param result
     */
    class AcceptInviteCallback(private val result: MethodChannel.Result?) : RequestCallback<Void> {

        /**
         * Success maps to true, while exceptions and failure codes both map to false with no
         * reason attached.
         */
        override fun onSuccess(v: Void?) {
            result!!.success(true)
        }

        override fun onException(exception: Throwable?) {
            result!!.success(false)
        }

        override fun onFailed(code: Int) {
            result!!.success(false)
        }
    }

    /**
     * 拒绝入群申请(群主)
     *
     * @param result
     */
    class RejectApplyCallback(private val result: MethodChannel.Result?) : RequestCallback<Void> {

        /**
         * Uses the same boolean mapping as AcceptInviteCallback: true on success, false on any
         * failure.
         */
        override fun onSuccess(v: Void?) {
            result!!.success(true)
        }

        override fun onException(exception: Throwable?) {
            result!!.success(false)
        }

        override fun onFailed(code: Int) {
            result!!.success(false)
        }
    }

    /**
     * 获取群信息
     *
     * @param id
     * @param result
     */
    class TeamByIdCallback(private val id: String, private val result: MethodChannel.Result) : RequestCallback<List<Team>> {
        /**
         * Scans the teams in list order and answers with a one-element JSON list for the first
         * team whose id equals the requested one. For example, with id "42" and teams "7" and
         * "42", the second team is sent and the scan stops. If nothing matches, the reply is a
         * channel error whose code is the not-found message.
         */
        override fun onSuccess(list: List<Team>?) {
            for (team in list!!) {
                if (team?.id?.equals(id)!!) {
                    result.success(TeamJsonBuilder.teamListToJson(listOf(team)))
                    // Returning here keeps the not-found error below from being sent as a second
                    // reply.
                    return
                }
            }
            result.error("错误：找不到群", null, null)
        }

        override fun onFailed(code: Int) {
            // The numeric SDK failure code is embedded in the error-code string, with no message
            // or details.
            result.error("错误：代码$code", null, null)
        }

        override fun onException(throwable: Throwable) {
            // The throwable's string form becomes the error code.
            result.error("错误：$throwable", null, null)
        }
    }

    /**
     * 拒绝入群邀请
     *
     * @param result
     */
    class DeclineInviteCallback(private val result: MethodChannel.Result?) : RequestCallback<Void> {

        /**
         * Declining an invite maps to true on success and to false on an exception or failure
         * code.
         */
        override fun onSuccess(v: Void?) {
            result!!.success(true)
        }

        override fun onException(exception: Throwable?) {
            result!!.success(false)
        }

        override fun onFailed(code: Int) {
            result!!.success(false)
        }
    }

    /**
     * 通过入群申请(群主)
     *
     * @param result
     */
    class PassApplyCallback(private val result: MethodChannel.Result?) : RequestCallback<Void> {
        /**
         * Passing an application maps to true on success and to false on an exception or failure
         * code.
         */
        override fun onSuccess(v: Void?) {
            result!!.success(true)
        }

        override fun onException(exception: Throwable?) {
            result!!.success(false)
        }

        override fun onFailed(code: Int) {
            result!!.success(false)
        }
    }
}
