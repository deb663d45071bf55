/*
 * The progress, error and message calls a presenter makes on its view, each taking a string
 * resource id. In BaseMvpFragment both progress pairs share one dialog, and the error forms differ
 * only in whether the activity finishes.
 */
package mvp;

import androidx.annotation.StringRes;

/**
 * What every presenter may ask of its view. BaseMvpFragment gives a plain form of each method,
 * which screens override.
 */
public interface MvpView {
    void showProgress(@StringRes int message);
    void hideProgress();
    void showProgressDialog(@StringRes int message);
    void hideProgressDialog();
    void showError(@StringRes int message);
    /**
     * A short error notice that leaves the screen as it is.
     */
    void showErrorMessage(@StringRes int message);
    /**
     * An error the screen cannot go on from; the screen closes.
     */
    void showFatalError(@StringRes int message);
    void showMessage(@StringRes int message);
}
