// Stand-in for the IM SDK (not available here): a team, kept as the data file's JSON, with its members.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This stub is a class built from a JSON object that must hold a "members" array, unlike the IM
 * SDK, where Team is an interface whose instances the SDK supplies.
 */
public class Team {
    private final JSONObject json;
    public final List<TeamMember> members = new ArrayList<>();

    public Team(JSONObject json) throws JSONException {
        this.json = json;
        JSONArray array = json.getJSONArray("members");
        for (int i = 0; i < array.length(); i++) {
            members.add(new TeamMember(getId(), array.getJSONObject(i)));
        }
    }

    public TeamMember member(String account) {
        for (TeamMember member : members) {
            if (member.getAccount().equals(account)) {
                return member;
            }
        }
        return null;
    }

    public TeamMember addMember(String account, String invitor) {
        try {
            TeamMember member = new TeamMember(getId(), new JSONObject().put("account", account)
                    .put("invitor", invitor).put("joinTime", System.currentTimeMillis()));
            members.add(member);
            return member;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getId() {
        return json.optString("id");
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getIcon() {
        return json.optString("icon", null);
    }

    public TeamTypeEnum getType() {
        return TeamTypeEnum.valueOf(json.optString("type", "Advanced"));
    }

    public String getCreator() {
        return json.optString("creator", null);
    }

    public String getIntroduce() {
        return json.optString("intro", null);
    }

    public String getAnnouncement() {
        return json.optString("announcement", null);
    }

    public int getMemberCount() {
        return members.size();
    }

    public long getCreateTime() {
        return json.optLong("createTime");
    }

    public TeamInviteModeEnum getTeamInviteMode() {
        return TeamInviteModeEnum.valueOf(json.optString("inviteMode", "Manager"));
    }

    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        return TeamBeInviteModeEnum.valueOf(json.optString("beInviteMode", "NeedAuth"));
    }

    public TeamUpdateModeEnum getTeamUpdateMode() {
        return TeamUpdateModeEnum.valueOf(json.optString("updateMode", "Manager"));
    }

    public TeamExtensionUpdateModeEnum getTeamExtensionUpdateMode() {
        return TeamExtensionUpdateModeEnum.valueOf(json.optString("extensionUpdateMode", "Manager"));
    }

    public String getExtServer() {
        return json.optString("extServer", null);
    }

    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return TeamMessageNotifyTypeEnum.valueOf(json.optString("notifyType", "All"));
    }

    public boolean isAllMute() {
        return json.optBoolean("allMute");
    }
}
