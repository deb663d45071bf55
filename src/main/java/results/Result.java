/*
 * An immutable wrapper that lets a stream carry a possibly missing value, since RxJava streams
 * cannot emit null themselves.
 */
package results;

/**
 * Holds the value of a load that may have failed; a failed or empty load holds null.
 */
public class Result<T> {

    private final T value;

    public Result(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }
}
