// Stand-in for the IM SDK (not available here): a member's role.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal, Owner, Manager;

    public int getValue() {
        return ordinal();
    }
}
