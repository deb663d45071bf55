/*
 * RxJava transformer that gives an Observable a one-second timeout and turns a timeout into one
 * value from the supplier, after which the stream completes. Any other error is wrapped in a
 * RuntimeException thrown from inside onErrorReturn, so the stream still ends with an error.
 */
package app.helpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class TimeoutFallbacks {
    public interface FallbackSupplier<T> {
        T get();
    }

    private static <T> T resolveFallback(FallbackSupplier<T> supplier, Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            return supplier.get();
        } else {
            // Let other exceptions propagate
            throw new RuntimeException(throwable);
        }
    }

    private static <T> ObservableSource<T> applyTimeout(FallbackSupplier<T> supplier, Observable<T> upstream) {
        // The timeout covers the wait for the first item and every gap between later items.
        return upstream.timeout(1L, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> resolveFallback(supplier, throwable));
    }

    public static <T> ObservableTransformer<T, T> withTimeoutFallback(FallbackSupplier<T> supplier) {
        return upstream -> applyTimeout(supplier, upstream);
    }
}
