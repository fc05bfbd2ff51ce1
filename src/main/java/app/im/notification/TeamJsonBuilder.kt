package app.im.notification

import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum
import com.netease.nimlib.sdk.team.model.Team
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TeamJsonBuilder {

    /**
     * A null list yields an empty string rather than JSON; an empty list still yields an object
     * with an empty "recentTeams" array.
     */
    fun teamListToJson(list: List<Team>?): String {
        if (list == null) {
            return ""
        }
        val root = JSONObject()
        try {
            val teamArray = JSONArray()
            for (team in list) {
                val `object` = JSONObject()
                // Each team has its own try, so a JSONException skips only that team. The others
                // are still emitted, because the array put is the last step.
                try {
                    `object`.put("teamId", team.id)
                    `object`.put("teamName", team.name)
                    `object`.put("avatarUrl", team.icon)
                    // Both avatar keys carry the same icon value.
                    `object`.put("thumbAvatarUrl", team.icon)
                    `object`.put("type", team.type.value)
                    `object`.put("owner", team.creator)
                    `object`.put("intro", team.introduce)
                    `object`.put("announcement", team.announcement)
                    `object`.put("memberNumber", team.memberCount)
                    `object`.put("level", 2)
                    `object`.put("createTime", team.createTime)
                    `object`.put("inviteMode", 1)
                    `object`.put("inviteMode", team.teamInviteMode.value)
                    `object`.put("joinMode", team.teamBeInviteMode.value)
                    `object`.put("updateInfoMode", team.teamUpdateMode.value)
                    `object`.put("updateClientCustomMode", team.teamExtensionUpdateMode.value)
                    `object`.put("serverCustomInfo", team.extServer)
                    `object`.put("notifyStateForNewMsg", team.messageNotifyType.value)
                    `object`.put("inAllMuteMode", team.isAllMute)
                    teamArray.put(`object`)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            root.put("eventType", "recentTeams")
            root.put("recentTeams", teamArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return root.toString()
    }

    /**
     * The team object is stored under a key equal to eventType. For example, "teamUpdate" gives
     * {"eventType":"teamUpdate","teamUpdate":{...}}. Unlike the list builder, a JSONException here
     * reaches the caller.
     */
    fun teamEventToJson(team: Team, eventType: String): String {
        val root = JSONObject()
        root.put("eventType", eventType)
        val `object` = JSONObject()
        `object`.put("teamId", team.id)
        `object`.put("teamName", team.name)
        `object`.put("avatarUrl", team.icon)
        `object`.put("thumbAvatarUrl", team.icon)
        `object`.put("type", team.type.value)
        `object`.put("owner", team.creator)
        `object`.put("intro", team.introduce)
        `object`.put("announcement", team.announcement)
        `object`.put("memberNumber", team.memberCount)
        `object`.put("level", 2)
        `object`.put("createTime", team.createTime)
        `object`.put("inviteMode", 1)
        `object`.put("inviteMode", team.teamInviteMode.value)
        `object`.put("joinMode", team.teamBeInviteMode.value)
        `object`.put("updateInfoMode", team.teamUpdateMode.value)
        `object`.put("updateClientCustomMode", team.teamExtensionUpdateMode.value)
        `object`.put("serverCustomInfo", team.extServer)
        `object`.put("notifyStateForNewMsg", team.messageNotifyType.value)
        `object`.put("inAllMuteMode", team.isAllMute)
        // With org.json, a null value passed to put removes the key, so null team fields are
        // absent from the output.
        root.put(eventType, `object`)
        return root.toString()
    }

    fun memberNumberChangeToJson(teamId: Int): String {
        val root = JSONObject()
        root.put("eventType", "teamMemberNumberChange")
        root.put("teamId", teamId)
        return root.toString()
    }
}
