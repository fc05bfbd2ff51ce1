/*
 * Serializes NIM Team objects into JSON strings whose root carries an eventType key.
 * teamListToJson wraps many teams in a recentTeams array, teamEventToJson puts one team under a
 * key named after the event, and memberNumberChangeToJson sends only a team id. The two team
 * methods each write the same field list, so a field added or renamed in one must be mirrored in
 * the other. The object keeps no state, so calls can come in any order.
 */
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

    fun teamListToJson(list: List<Team>?): String {
        // A null list yields an empty string rather than JSON, while an empty list yields
        // {"eventType":"recentTeams","recentTeams":[]}.
        if (list == null) {
            return ""
        }
        val root = JSONObject()
        try {
            val teamArray = JSONArray()
            for (team in list) {
                val teamObject = JSONObject()
                // Each team has its own try, so a JSONException drops just that team and the loop
                // goes on with the rest.
                try {
                    teamObject.put("teamId", team.id)
                    teamObject.put("teamName", team.name)
                    teamObject.put("avatarUrl", team.icon)
                    // The thumbnail field gets the same icon value as avatarUrl.
                    teamObject.put("thumbAvatarUrl", team.icon)
                    teamObject.put("type", team.type.value)
                    teamObject.put("owner", team.creator)
                    teamObject.put("intro", team.introduce)
                    teamObject.put("announcement", team.announcement)
                    teamObject.put("memberNumber", team.memberCount)
                    teamObject.put("level", 2)
                    teamObject.put("createTime", team.createTime)
                    teamObject.put("inviteMode", 1)
                    // JSONObject.put replaces an existing key, so inviteMode ends up holding the
                    // team's invite mode value, not 1.
                    teamObject.put("inviteMode", team.teamInviteMode.value)
                    teamObject.put("joinMode", team.teamBeInviteMode.value)
                    teamObject.put("updateInfoMode", team.teamUpdateMode.value)
                    teamObject.put("updateClientCustomMode", team.teamExtensionUpdateMode.value)
                    teamObject.put("serverCustomInfo", team.extServer)
                    teamObject.put("notifyStateForNewMsg", team.messageNotifyType.value)
                    teamObject.put("inAllMuteMode", team.isAllMute)
                    teamArray.put(teamObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            root.put("eventType", "recentTeams")
            root.put("recentTeams", teamArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // If the outer catch fires, whatever keys were already put are still returned.
        return root.toString()
    }

    /**
     * Unlike teamListToJson there is no catch here, so any JSONException reaches the caller.
     */
    fun teamEventToJson(team: Team, eventType: String): String {
        val root = JSONObject()
        root.put("eventType", eventType)
        val teamObject = JSONObject()
        teamObject.put("teamId", team.id)
        teamObject.put("teamName", team.name)
        teamObject.put("avatarUrl", team.icon)
        teamObject.put("thumbAvatarUrl", team.icon)
        teamObject.put("type", team.type.value)
        teamObject.put("owner", team.creator)
        teamObject.put("intro", team.introduce)
        teamObject.put("announcement", team.announcement)
        teamObject.put("memberNumber", team.memberCount)
        teamObject.put("level", 2)
        teamObject.put("createTime", team.createTime)
        teamObject.put("inviteMode", 1)
        teamObject.put("inviteMode", team.teamInviteMode.value)
        teamObject.put("joinMode", team.teamBeInviteMode.value)
        teamObject.put("updateInfoMode", team.teamUpdateMode.value)
        teamObject.put("updateClientCustomMode", team.teamExtensionUpdateMode.value)
        teamObject.put("serverCustomInfo", team.extServer)
        teamObject.put("notifyStateForNewMsg", team.messageNotifyType.value)
        teamObject.put("inAllMuteMode", team.isAllMute)
        // The team sits under a key equal to eventType, e.g. eventType "teamUpdate" gives
        // {"eventType":"teamUpdate","teamUpdate":{...}}.
        root.put(eventType, teamObject)
        return root.toString()
    }

    fun memberNumberChangeToJson(teamId: Int): String {
        val root = JSONObject()
        // The payload holds only eventType and the given teamId, with no member count.
        root.put("eventType", "teamMemberNumberChange")
        root.put("teamId", teamId)
        return root.toString()
    }
}
