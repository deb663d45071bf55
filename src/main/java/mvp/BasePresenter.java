/*
 * Keeps one view reference and one CompositeDisposable. attachView stores the view and then runs
 * the onViewAttached hook; detachView ends the subscriptions and then drops the view.
 */
package mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view (null while none is attached) and the subscriptions that end when the
 * view detaches.
 */
public abstract class BasePresenter<V> implements Presenter<V> {

    protected final String TAG = getClass().getSimpleName();

    private final CompositeDisposable disposables = new CompositeDisposable();
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
        onViewAttached();
    }

    @Override
    public void detachView() {
        // clear, not dispose, so the same container accepts new subscriptions after the next
        // attach.
        disposables.clear();
        view = null;
    }

    /**
     * Null between detach and the next attach, so callbacks that can outlive the view must check
     * it.
     */
    public V getView() {
        return view;
    }

    /**
     * Runs right after a view is attached.
     */
    protected void onViewAttached() {
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
