// Stand-in for the IM SDK (not available here): the audio recorder, standing in for the microphone: a recording is an
// empty file in the app's cache, and its length the time between start and completion.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private File file;
    private long startTime;

    /** maxDuration in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        try {
            file = File.createTempFile("record", "." + recordType.name().toLowerCase(), context.getCacheDir());
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            file = null;
        }
    }

    /** Ends the recording: cancel deletes it, otherwise it is reported. */
    public void completeRecord(boolean cancel) {
        if (file == null) {
            return;
        }
        if (cancel) {
            file.delete();
            callback.onRecordCancel();
        } else {
            // The SDK's recorder calls onRecordReachedMaxTime at the limit, while this stub only
            // caps the reported length.
            callback.onRecordSuccess(file, Math.min(System.currentTimeMillis() - startTime, maxDuration * 1000L), recordType);
        }
        file = null;
    }
}
