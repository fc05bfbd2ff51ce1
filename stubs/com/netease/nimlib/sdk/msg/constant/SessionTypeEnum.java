// Stand-in for the IM SDK (not available here): the kinds of session.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Only None, P2P and Team exist in this stub, while the IM SDK also has System and ChatRoom
 * session types.
 */
public enum SessionTypeEnum {
    None(-1), P2P(0), Team(1);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }
}
