// Stand-in for the IM SDK (not available here): the kinds of system message.
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    ApplyJoinTeam, RejectTeamApply, TeamInvite, DeclineTeamInvite;

    public int getValue() {
        return ordinal();
    }
}
