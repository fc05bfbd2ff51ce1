// Stand-in for the IM SDK (not available here): a team's kind.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal, Advanced;

    public int getValue() {
        return ordinal();
    }
}
