/*
 * Adapts lambda callbacks to RxJava's Observer. Items go to the next listener, failures go to the
 * error listener, and both error and completion end in the finish listener. Exceptions thrown
 * while handling an item are caught and routed into the same error path along with that item.
 * Every step is logged through Logger.
 */
package app.http;

import app.common.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class SimpleObserver<T> implements Observer<T> {
    /**
     * Set by onSubscribe. While it holds a disposable, a later subscription is rejected.
     */
    public DisposableHolder disposable;
    public final Function1<T, Unit> nextListener;
    public Function1<? super DisposableHolder, Unit> startListener;
    public Function0<Unit> finishListener;
    public Function1<? super T, Unit> errorListener;

    @SuppressWarnings("unchecked")
    public SimpleObserver(Function1<? super T, Unit> function1) {
        this.nextListener = (Function1<T, Unit>) function1;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Intrinsics.checkParameterIsNotNull(disposable, "s");
        DisposableHolder disposableHolder = this.disposable;
        Disposable disposable2 = disposableHolder != null ? disposableHolder.get() : null;

        // EndConsumerHelper.validate returns false for a second upstream, disposing it and
        // reporting a double subscription. The first holder and the start notification are kept.
        if (EndConsumerHelper.validate(disposable2, disposable, SimpleObserver.class)) {
            disposableHolder = new DisposableHolder(disposable);

            this.disposable = disposableHolder;
            notifyStart(disposableHolder);
        }
    }

    @Override
    public void onNext(T t) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("QObserver.onNext() called with: t = [");
        stringBuilder.append(t);
        stringBuilder.append("]");
        Logger.debug(stringBuilder.toString());

        try {
            notifyNext(t);
        } catch (Exception e) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Error onSuccess, msg = ");
            stringBuilder2.append(e.getMessage());
            Logger.error(stringBuilder2.toString());
            handleError(e, t);
        }
    }

    public final SimpleObserver<T> setOnError(Function1<? super T, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(function1, "error");
        this.errorListener = function1;
        return this;
    }

    public final SimpleObserver<T> setOnFinish(Function0<Unit> function0) {
        Intrinsics.checkParameterIsNotNull(function0, "finish");
        this.finishListener = function0;
        return this;
    }

    /**
     * Runs on the thread delivering events, which is the main thread when used with
     * RxExtensions.applySchedulers. A null finish listener is skipped.
     */
    public void notifyFinish() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onFinish Thread.currentThread() = ");
        Thread currentThread = Thread.currentThread();
        stringBuilder.append(currentThread);
        Logger.debug(stringBuilder.toString());
        Function0<Unit> function0 = this.finishListener;
        if (function0 != null) {
            function0.invoke();
        }
    }

    public void notifyStart(DisposableHolder disposableHolder) {
        if (this.startListener != null) {
            this.startListener.invoke(disposableHolder);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onStart Thread.currentThread() = ");
        Thread currentThread = Thread.currentThread();
        stringBuilder.append(currentThread);
        Logger.debug(stringBuilder.toString());
    }

    public void notifyNext(T t) {
        if (this.nextListener != null) {
            this.nextListener.invoke(t);
        }
    }

    @Override
    public final void onError(Throwable th) {
        Intrinsics.checkParameterIsNotNull(th, "e");
        // No item is linked to an upstream error, so the error listener receives null.
        handleError(th, null);
    }

    /**
     * Called from onNext as well as onError. It logs the error, passes the item (not the
     * Throwable) to the error listener, then runs notifyFinish.
     */
    public void handleError(Throwable th, T t) {
        Intrinsics.checkParameterIsNotNull(th, "e");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SimpleObserver.onError() called with: e = [");
        stringBuilder.append(th);
        stringBuilder.append("]");
        Logger.warn(stringBuilder.toString());
        Function1<? super T, Unit> function1 = this.errorListener;
        if (function1 != null) {
            function1.invoke(t);
        }
        // Finish also runs on onComplete, so a failed item followed by normal completion calls the
        // finish listener once for each.
        notifyFinish();
    }

    @Override
    public void onComplete() {
        Logger.debug("SimpleObserver.onComplete() called with: ");
        notifyFinish();
    }
}
