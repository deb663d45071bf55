/*
 * Base fragment whose presenter lives as long as the fragment, while the view attachment follows
 * the fragment's view. The presenter is made in onCreate, attached in onViewCreated and detached
 * in onDestroyView. One presenter therefore survives when only the view is torn down and rebuilt,
 * and its subscriptions end with each view. The default MvpView methods keep at most one progress
 * dialog and report everything else as toasts.
 */
package mvp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Fragment of a screen: inflates getLayoutResId(), creates its presenter in onCreate and is the
 * presenter's view from onViewCreated to onDestroyView. The MvpView methods show a progress
 * dialog or a toast unless the screen overrides them.
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends Fragment implements MvpView {

    /**
     * Simple name of the concrete subclass, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Null before onCreate, so getPresenter must not be called earlier.
     */
    private P presenter;
    /**
     * Only one dialog is tracked; showProgressDialog replaces it and hideProgressDialog clears it.
     */
    private ProgressDialog progressDialog;

    protected abstract int getLayoutResId();

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    /**
     * The activity this fragment is attached to, or null once it is detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Called by the host activity on back; true when the fragment consumed it.
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so createPresenter must not depend on views.
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked: if the subclass does not implement V, nothing fails here, and the
        // ClassCastException surfaces only when the presenter uses its view.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        // Detaching first ends the presenter's subscriptions, so no result reaches a view that is
        // going away. The dialog is dismissed so it does not outlive its window.
        presenter.detachView();
        hideProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void showProgress(@StringRes int message) {
        showProgressDialog(message);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showProgressDialog(@StringRes int message) {
        // Dismissing any earlier dialog first means repeated calls leave one dialog instead of
        // stacking them.
        hideProgressDialog();
        // Indeterminate and not cancelable, so only hideProgress, hideProgressDialog or destroying
        // the view removes it.
        progressDialog = ProgressDialog.show(getHostActivity(), null, getString(message), true, false);
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showError(@StringRes int message) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(@StringRes int message) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showFatalError(@StringRes int message) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_LONG).show();
        // Finishing the activity closes the whole screen, not just this fragment.
        getHostActivity().finish();
    }

    @Override
    public void showMessage(@StringRes int message) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Overload for plain text rather than a string resource; it is not part of MvpView.
     */
    public void showMessage(String message) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
