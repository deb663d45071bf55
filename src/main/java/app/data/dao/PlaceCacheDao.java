/*
 * Declares reactive reads of recent and favourite cached places, and an insert returning a row id.
 */
package app.data.dao;

import com.fendetix.remindee.data.models.PlaceCacheResult;

import java.util.List;

import io.reactivex.Flowable;

public interface PlaceCacheDao {
    Flowable<List<PlaceCacheResult>> getRecent(int limit);

    Flowable<List<PlaceCacheResult>> getFavourites();

    long insert(PlaceCacheResult placeCacheResult);
}
