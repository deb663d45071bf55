/*
 * A source that delivers its values to a FullObserver on subscribe.
 */
package app.reactive2;

public interface ObservableSource<T> {
    void subscribe(FullObserver<? super T> observer);
}
