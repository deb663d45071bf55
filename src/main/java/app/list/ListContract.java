/*
 * Calls a list screen accepts: showing progress and errors, and adding or clearing items.
 */
package app.list;

import java.util.Collection;

import mvp.MvpView;

public interface ListContract<T> extends MvpView {

    void addItem(T item);

    void hideProgress();

    void showError(int resid);

    void clear();

    void showProgress();

    void addItems(Collection<T> items);

}
