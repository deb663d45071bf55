/*
 * Callbacks for values, errors and completion, with no subscribe hook here.
 */
package app.reactive2;

/**
 * Base observer.
 */
public interface Observer<T> {
    void onError(Throwable e);

    void onComplete();

    void onNext(T value);
}
