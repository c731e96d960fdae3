/*
 * Feeds PCM data from PendingRequestManager into PcmStream. start() starts the stream, resets the
 * request ids, and registers a DataListener the first time it is called. Each non-empty data chunk
 * is written to the stream after a 20 ms delay and a handoff to a ThreadUtils worker. Completion
 * or cancellation of the request whose id equals pendingId finishes the stream the same way. After
 * start, pendingId is 0, so onCompleted(0) sets lastId 0 and pendingId -1 and schedules a finish,
 * and later events for id 0 are ignored.
 */
package com.didi.sdk.business.audiorecorder.pcm;

import com.didi.sdk.audiorecorder.service.multiprocess.stream.PcmStream;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.RequestCallbacks;
import com.didi.sdk.tools.utils.ThreadUtils;

public class PcmRecorder {
    /**
     * Never reset, so the listener stays registered for the life of this recorder.
     */
    private boolean listenerRegistered;

    // Both fields start at 0 on each start(). A request with id 0 is therefore treated as already
    // done, and its data is dropped until lastId changes.
    private int lastId;
    private int pendingId;

    public void start() {
        // The stream is started before the ids are reset.
        PcmStream.getInstance().start();
        lastId = 0;
        pendingId = 0;

        if (listenerRegistered) {
            return;
        }
        listenerRegistered = true;

        // Registers the listener on the first start() call only; each start() resets the lastId
        // and pendingId it reads.
        PendingRequestManager.getInstance().registerListener(new RequestCallbacks.DataListener() {

            // Both writes and finishes wait this many milliseconds before being handed to
            // ThreadUtils.execute.
            private final long delayMillis = 20;

            @Override
            public void onPaused(int id) {

            }

            @Override
            public void onResumed(int id) {

            }

            @Override
            public void onData(final int requestId, byte[] data, final int length) {
                // Drops null or empty buffers, zero lengths, and data for lastId. Right after
                // start(), data for request 0 is dropped, while data for request 3 is written.
                if (data == null || data.length == 0 || length == 0 || lastId == requestId) {
                    return;
                }

                scheduleWrite(data, length);
            }

            @Override
            public void onCompleted(int requestId) {
                // Only the pending request finishes the stream. Setting pendingId to -1 makes a
                // repeated completion or cancel for that id a no-op until start() resets
                // pendingId.
                if (pendingId == requestId) {
                    lastId = requestId;
                    pendingId = -1;

                    scheduleFinish();
                }
            }

            @Override
            public void onStarted(int requestId) {

            }

            @Override
            public void onCancelled(int requestId) {
                // A cancel of the pending request is handled like a completion: the stream is
                // finished, not discarded.
                if (pendingId == requestId) {
                    lastId = pendingId;
                    pendingId = -1;

                    scheduleFinish();
                }
            }

            private void scheduleWrite(final byte[] data, final int length) {
                // The data array is passed on without being copied; length limits the write to
                // bytes from offset 0.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postWrite(data, length);
                    }
                }, delayMillis);
            }

            private static void writeNow(byte[] data, int length) {
                PcmStream.getInstance().write(data, 0, length);
            }

            private static void postWrite(final byte[] data, final int length) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        writeNow(data, length);
                    }
                });
            }

            private void scheduleFinish() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postFinish();
                    }
                }, delayMillis);
            }

            private static void finishNow() {
                PcmStream.getInstance().finish();
            }

            private static void postFinish() {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        finishNow();
                    }
                });
            }
        });
    }
}
