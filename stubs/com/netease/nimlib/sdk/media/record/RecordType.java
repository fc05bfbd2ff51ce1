// Stand-in for the IM SDK (not available here): the audio formats of the recorder.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
