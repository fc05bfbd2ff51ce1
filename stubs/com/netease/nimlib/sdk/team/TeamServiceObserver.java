// Stand-in for the IM SDK (not available here): observes teams and their members.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import java.util.List;

/**
 * This stub is a class that registers observers with LocalServer under event names, unlike the IM
 * SDK, where it is an interface obtained from NIMClient.getService.
 */
public class TeamServiceObserver {
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        LocalServer.observe("teamUpdate", observer, register);
    }

    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        LocalServer.observe("teamRemove", observer, register);
    }

    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        LocalServer.observe("memberUpdate", observer, register);
    }
}
