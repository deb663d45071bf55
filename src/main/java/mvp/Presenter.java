/*
 * Two calls that bracket the time a presenter holds its view.
 */
package mvp;

/**
 * A presenter, which a view attaches to while it exists.
 */
public interface Presenter<V> {
    void attachView(V view);
    void detachView();
}
