// Stand-in for the IM SDK (not available here): hears how a recording ends.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordCancel();
}
