package app.data.dao;

import com.fendetix.remindee.data.models.PlaceCacheResult;

import java.util.List;

import app.reactive2.Observable;

/**
 * Both lists are read as Observables; insert returns its result directly.
 */
public interface PlaceCacheDao {
    Observable<List<PlaceCacheResult>> getRecent(int limit);

    Observable<List<PlaceCacheResult>> getFavourites();

    long insert(PlaceCacheResult placeCacheResult);
}
