package app.helpers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.reactive2.ObservableStream;
import app.reactive2.ReminderSingle;
import app.reactive2.SingleTransformer;

public class TimeoutFallbacks {
    public interface FallbackSupplier<T> {
        T get();
    }

    /**
     * Any error other than a timeout is rethrown wrapped in RuntimeException, so it still reaches
     * the subscriber instead of being replaced.
     */
    private static Object resolveFallback(FallbackSupplier supplier, Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            return supplier.get();
        } else {
            // Let other exceptions propagate
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Waits at most one second. The supplier is called lazily and only when that timeout fires.
     */
    private static ReminderSingle applyTimeout(FallbackSupplier supplier, ObservableStream single) {
        return single.timeout(1L, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> resolveFallback(supplier, throwable));
    }

    public static <T> SingleTransformer<T, T> withTimeoutFallback(FallbackSupplier<T> supplier) {
        return single -> applyTimeout(supplier, single);
    }
}
