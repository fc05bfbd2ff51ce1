// Stand-in for the IM SDK (not available here): whether an invitee must agree.
package com.netease.nimlib.sdk.team.constant;

public enum TeamBeInviteModeEnum {
    NeedAuth, NoAuth;

    public int getValue() {
        return ordinal();
    }
}
