// Stand-in for the IM SDK (not available here): the teams of the account logged in, invitations and applications.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a class whose calls read and change LocalServer's data directly before returning,
 * unlike the IM SDK, where TeamService is an interface obtained from NIMClient.getService.
 */
public class TeamService {
    public InvocationFuture<List<Team>> queryTeamList() {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        List<Team> teams = new ArrayList<>();
        for (Team team : LocalServer.teams) {
            if (team.member(LocalServer.account) != null) {
                teams.add(team);
            }
        }
        return InvocationFuture.success(teams);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        if (LocalServer.account == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        Team team = LocalServer.team(teamId);
        if (team == null || team.member(LocalServer.account) == null) {
            return InvocationFuture.failed(LocalServer.NOT_FOUND);
        }
        return InvocationFuture.success(new ArrayList<>(team.members));
    }

    public InvocationFuture<Void> acceptInvite(String teamId, String inviter) {
        return answer(SystemMessageType.TeamInvite, teamId, inviter, true, null);
    }

    public InvocationFuture<Void> declineInvite(String teamId, String inviter, String reason) {
        return answer(SystemMessageType.TeamInvite, teamId, inviter, false, reason);
    }

    public InvocationFuture<Void> passApply(String teamId, String account) {
        return answer(SystemMessageType.ApplyJoinTeam, teamId, account, true, null);
    }

    public InvocationFuture<Void> rejectApply(String teamId, String account, String reason) {
        return answer(SystemMessageType.ApplyJoinTeam, teamId, account, false, reason);
    }

    /**
     * Acts on the pending invitation from, or application by, other: on pass the invitee or the
     * applicant joins; otherwise other gets the refusal. Applications are for the team's owner.
     */
    private static InvocationFuture<Void> answer(SystemMessageType type, String teamId, String other, boolean pass, String reason) {
        String me = LocalServer.account;
        if (me == null) {
            return InvocationFuture.failed(LocalServer.NOT_LOGGED_IN);
        }
        Team team = LocalServer.team(teamId);
        SystemMessage request = null;
        for (SystemMessage message : LocalServer.systemMessagesOf(me)) {
            if (message.getType() == type && teamId.equals(message.getTargetId()) && other.equals(message.getFromAccount())
                    && message.getStatus() == SystemMessageStatus.init) {
                request = message;
            }
        }
        boolean application = type == SystemMessageType.ApplyJoinTeam;
        if (team == null || request == null || application && !me.equals(team.getCreator())) {
            return InvocationFuture.failed(LocalServer.NOT_FOUND);
        }
        request.setStatus(pass ? SystemMessageStatus.passed : SystemMessageStatus.declined);
        if (!pass) {
            LocalServer.addSystemMessage(other, me, application ? SystemMessageType.RejectTeamApply : SystemMessageType.DeclineTeamInvite, teamId, reason);
            return InvocationFuture.success(null);
        }
        TeamMember member = application ? team.addMember(other, me) : team.addMember(me, other);
        LocalServer.notify("teamUpdate", new ArrayList<>(List.of(team)));
        LocalServer.notify("memberUpdate", new ArrayList<>(List.of(member)));
        return InvocationFuture.success(null);
    }
}
