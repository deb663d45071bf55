/*
 * A callback that pushes values into the emitter given for each subscription.
 */
package app.reactive2;

public interface ObservableOnSubscribe<T> {
    void subscribe(ObservableEmitter<T> emitter);
}
