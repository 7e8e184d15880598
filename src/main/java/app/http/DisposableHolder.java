package app.http;

import io.reactivex.disposables.Disposable;

/**
 * Holds the subscription of a SimpleObserver; the start listener receives it.
 */
public final class DisposableHolder {
    /**
     * Disposing it cancels the subscription, and the observer gets no more callbacks after that.
     */
    public final Disposable disposable;

    public DisposableHolder(Disposable disposable) {
        this.disposable = disposable;
    }

    public final Disposable get() {
        return disposable;
    }
}
