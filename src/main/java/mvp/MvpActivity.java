/*
 * Activity counterpart of BaseMvpFragment. The presenter is made and attached in onCreate and
 * detached in onDestroy, so each activity instance has its own presenter.
 */
package mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with a presenter: creates it in onCreate and is its view until onDestroy.
 */
public abstract class MvpActivity<V, P extends Presenter<V>> extends AppCompatActivity {

    private P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Unchecked cast: the subclass must implement V.
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
