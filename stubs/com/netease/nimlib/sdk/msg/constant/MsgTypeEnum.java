// Stand-in for the IM SDK (not available here): the kinds of message.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Only text, image, audio, video and custom exist in this stub, while the IM SDK's enum also has
 * location, file, notification and tip kinds.
 */
public enum MsgTypeEnum {
    text(0), image(1), audio(2), video(3), custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
