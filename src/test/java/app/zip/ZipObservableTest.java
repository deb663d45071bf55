/*
 * Checks that ZipObservable joins the items of each source by index through the zipper function,
 * and that the output stops when the shorter source runs out.
 */
package app.zip;

import static org.junit.Assert.assertEquals;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Zips sources pairwise and ends with the shortest one.
 */
public class ZipObservableTest {

    @Test
    public void pairsTheItemsOfEachSource() {
        List<ObservableSource<Integer>> sources = Arrays.asList(Observable.just(1, 2), Observable.just(10, 20, 30));

        // 1 pairs with 10 and 2 with 20; 30 has no partner, so it is dropped and the stream
        // completes.
        assertEquals(Arrays.asList("1+10", "2+20"),
                new ZipObservable<Integer, String>(null, sources, a -> a[0] + "+" + a[1], 16, false).toList().blockingGet());
        // With no sources at all, the stream completes without items.
        assertEquals(Collections.emptyList(),
                new ZipObservable<Integer, String>(null, Collections.emptyList(), a -> "", 16, false).toList().blockingGet());
    }
}
