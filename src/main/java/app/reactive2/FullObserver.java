/*
 * Callbacks for items, errors and completion, plus receiving a Disposable on subscribe.
 */
package app.reactive2;

import io.reactivex.disposables.Disposable;

public interface FullObserver<T> {
    void onError(Throwable e);

    void onComplete();

    void onNext(T value);

    void onSubscribe(Disposable d);
}
