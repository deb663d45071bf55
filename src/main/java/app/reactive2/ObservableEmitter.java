/*
 * An Observer that also holds a Disposable and reports cancellation.
 */
package app.reactive2;

import io.reactivex.disposables.Disposable;

public interface ObservableEmitter<T> extends Observer<T> {
    void setDisposable(Disposable disposable);

    boolean isCancelled();
}
