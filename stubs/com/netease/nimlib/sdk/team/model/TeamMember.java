// Stand-in for the IM SDK (not available here): a member of a team, kept as the data file's JSON.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

/**
 * This stub is a class built from JSON, unlike the IM SDK, where TeamMember is an interface.
 */
public class TeamMember {
    private final String tid;
    private final JSONObject json;

    public TeamMember(String tid, JSONObject json) {
        this.tid = tid;
        this.json = json;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return json.optString("account");
    }

    public String getInvitorAccid() {
        return json.optString("invitor", null);
    }

    public TeamMemberType getType() {
        return TeamMemberType.valueOf(json.optString("type", "Normal"));
    }

    public String getTeamNick() {
        return json.optString("nick", null);
    }

    public boolean isMute() {
        return json.optBoolean("mute");
    }

    public long getJoinTime() {
        return json.optLong("joinTime");
    }

    public Map<String, Object> getExtension() {
        Map<String, Object> extension = new HashMap<>();
        JSONObject object = json.optJSONObject("extension");
        for (Iterator<String> keys = object == null ? null : object.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            extension.put(key, object.opt(key));
        }
        return extension;
    }
}
