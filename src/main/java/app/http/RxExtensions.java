/*
 * Moves an Observable's subscription work onto the RxJava IO scheduler and delivers its events on
 * the Android main thread. As a result, observers used by HttpRequest receive every callback on
 * the main thread.
 */
package app.http;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class RxExtensions {
    public static final <T> Observable<T> applySchedulers(Observable<T> observable) {
        Intrinsics.checkParameterIsNotNull(observable, "receiver$0");
        Observable<T> observeOn = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(observeOn, "this.subscribeOn(Schedul\u2026dSchedulers.mainThread())");
        return observeOn;
    }
}
