/*
 * Wraps a SearchView's query listener in Observable.create. Each subscription installs its own
 * listener, so a second subscriber replaces the first one's.
 */
package rxbinding;

import androidx.appcompat.widget.SearchView;

import io.reactivex.Observable;

/**
 * The query text of a SearchView as a stream: each change emits the new text. It takes over the
 * view's query text listener while subscribed, so subscribe on the main thread.
 */
public class SearchViewTextChanges {

    public static Observable<String> queryTextChanges(SearchView searchView) {
        return Observable.create(emitter -> {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submits to the SearchView's default handling, and a
                    // submit emits nothing.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    emitter.onNext(newText);
                    return true;
                }
            });
            // Disposing removes the listener, so later typing no longer reaches a finished
            // emitter.
            emitter.setCancellable(() -> searchView.setOnQueryTextListener(null));
        });
    }
}
