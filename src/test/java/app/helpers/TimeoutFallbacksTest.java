/*
 * Checks TimeoutFallbacks.withTimeoutFallback from both sides. A stream that never emits must end
 * with the supplied fallback, and a stream that fails at once must surface its own error instead
 * of the fallback.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import io.reactivex.Observable;
import io.reactivex.exceptions.CompositeException;

import java.io.IOException;

import org.junit.Test;

/**
 * A stream that stays silent for a second gives the fallback; any other error passes on.
 */
public class TimeoutFallbacksTest {

    @Test
    public void givesTheFallbackOnlyAfterATimeout() {
        // never() emits nothing, so blockingFirst can return only the fallback.
        assertEquals("cached", Observable.<String>never()
                .compose(TimeoutFallbacks.withTimeoutFallback(() -> "cached")).blockingFirst());

        IOException failure = new IOException("offline");
        CompositeException e = assertThrows(CompositeException.class, () -> Observable.<String>error(failure)
                .compose(TimeoutFallbacks.withTimeoutFallback(() -> "cached")).blockingFirst());
        // The IOException arrives wrapped in a CompositeException, and the original failure comes
        // first.
        assertSame(failure, e.getExceptions().get(0));
    }
}
