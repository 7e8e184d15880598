/*
 * Adapts a three-argument function to ProgressListener by boxing both longs and the flag and
 * forwarding them in the same order.
 */
package app.http;

import app.download.ProgressListener;

import kotlin.jvm.functions.Function3;

public final class ProgressListenerAdapter implements ProgressListener {
    public final Function3 callback;

    public ProgressListenerAdapter(Function3 function3) {
        this.callback = function3;
    }

    @Override
    public void onProgress(long j, long j2, boolean z) {
        // A null function turns every update into a no-op.
        if (this.callback != null) {
            this.callback.invoke(Long.valueOf(j), Long.valueOf(j2), Boolean.valueOf(z));
        }
    }
}
