/*
 * Base fragment for a list screen that shows items in a RecyclerView inside a SwipeRefreshLayout,
 * with a shared progress and error panel over it. onViewCreated binds the views, builds the
 * subclass's adapter and layout manager, and wires swipe-to-refresh, so every other method assumes
 * it has run. Callers drive the screen through the ListContract methods: showProgress, addItem or
 * addItems, hideProgress and showError. Items that arrive while the swipe spinner is active take
 * the adapter's refresh methods. With a LinearLayoutManager, scrolling to the end calls a one-shot
 * load-more listener that must be set again for each page.
 */
package app.list;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Collection;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import mvp.BaseMvpFragment;
import mvp.BasePresenter;

public abstract class BaseListFragment<V extends ListContract<T>, P extends BasePresenter<V>, A extends ProgressAwareAdapter, T> extends BaseMvpFragment<V, P>
        implements ListContract<T>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These view fields are package-private and are filled by bindViews from the layout named by
     * getLayoutResId; they stay null until onViewCreated runs.
     */
    RecyclerView recyclerView;
    View progressContainer;
    ProgressBar progressBar;
    TextView progressLabel;
    SwipeRefreshLayout swipeRefresh;

    private A adapter;
    private OnLoadMoreListener loadMoreListener;

    private void bindViews(View root) {
        recyclerView = root.findViewById(ViewIds.list);
        progressContainer = root.findViewById(ViewIds.progress_container);
        progressBar = root.findViewById(ViewIds.progress);
        progressLabel = root.findViewById(ViewIds.progress_label);
        swipeRefresh = root.findViewById(ViewIds.swipe_to_refresh);
    }

    /**
     * The adapter is created before it is attached. The load-more scroll listener is added only
     * for a LinearLayoutManager, because end detection needs its child and first-visible counts;
     * any other layout manager gets no load-more.
     */
    private void setupRecyclerView() {
        adapter = createAdapter();
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (layoutManager instanceof LinearLayoutManager) {

            final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Load-more fires only while armed (loadingMore true) and only on downward or
                    // zero vertical scrolls; upward scrolls (dy < 0) are ignored.
                    if (loadingMore) {
                        if (dy < 0) {}
                        else {
                            int visibleItemCount = llm.getChildCount();
                            int itemCount = llm.getItemCount();
                            // The end is reached when the visible children plus the first visible
                            // position cover every item. For example, 5 visible rows from position
                            // 15 of 20 items gives 20 >= 20 and triggers, while the same rows from
                            // position 14 give 19 and do not.
                            if ((visibleItemCount + llm.findFirstVisibleItemPosition()) >= itemCount) {

                                if (loadMoreListener != null) {
                                    // The listener is disarmed before the callback, so later
                                    // scroll events cannot call it again until
                                    // setOnLoadMoreListener re-arms it.
                                    loadingMore = false;
                                    loadMoreListener.onLoadMore();
                                    Log.d(TAG, "Scroll to load more triggered..");
                                }
                            }
                        }
                    }

                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(this);
        // Swipe-to-refresh starts off; subclasses turn it on with setRefreshEnabled.
        setRefreshEnabled(false);
    }

    @Override
    public void addItem(T item) {

        // A row that arrives while the swipe spinner is showing takes the adapter's refresh path
        // instead of a plain append.
        if (isRefreshing()) {
            adapter.addRefreshItem(item);
        } else {
            adapter.addItem(item);
        }
    }

    @Override
    public void hideProgress() {
        progressContainer.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        // The gesture is re-enabled only if refresh was enabled, because showProgress disables it.
        if (refreshEnabled) {
            swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void showError(int resid) {
        showErrorText(resid);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void clear() {
        adapter.clearItems();
    }

    @Override
    public void showProgress() {

        // While a swipe refresh runs over a non-empty list, its spinner stands in for the panel
        // and nothing changes. With an empty list the full panel is shown and the swipe spinner is
        // stopped.
        if (swipeRefresh.isRefreshing()) {
            if (adapter.isEmpty()) {
                // show progress;
            } else {
                return;
            }
        }

        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressLabel.setVisibility(View.VISIBLE);
        progressLabel.setText(getProgressText());
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.rr_fragment_base_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // Order matters: both setup steps use the fields that bindViews fills.
        setupRecyclerView();
        setupSwipeRefresh();
    }

    protected abstract A createAdapter();

    protected abstract String getProgressText();

    protected A getAdapter() {
        return adapter;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(requireActivity());
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isRefreshing() {
        return swipeRefresh.isRefreshing();
    }

    private boolean refreshEnabled;

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
        swipeRefresh.setEnabled(enabled);
    }

    public void showErrorText(int resid) {
        // Error text reuses the progress panel with the bar hidden. Unlike hideProgress, this
        // enables the swipe gesture even when refresh was never enabled.
        hideProgress();
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressLabel.setVisibility(View.VISIBLE);
        progressLabel.setText(resid);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
    }

    @Override
    public void addItems(Collection<T> items) {

        // During a refresh the current items are cleared first, so the batch replaces the list;
        // otherwise the batch is appended.
        if (isRefreshing()) {
            adapter.clearItems();
            adapter.addRefreshItems(items);
        } else {
            adapter.addItems(items);
        }
    }

    private boolean loadingMore;

    /**
     * The listener is told once when the list is scrolled to its end; set it again after each
     * page to load the next one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Passing null disarms load-more; any non-null listener re-arms it.
        loadingMore = listener != null;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
