// Stand-in for the IM SDK (not available here): who may invite.
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    Manager, All;

    public int getValue() {
        return ordinal();
    }
}
