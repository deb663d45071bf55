/*
 * Declares the screen operations PurchasePresenter drives on the purchase dialog, implemented by
 * PurchaseDialogFragment.
 */
package com.fendetix.remindee.ui.purchase;

import mvp.MvpView;

interface PurchaseView extends MvpView
{
    void setPriceText(CharSequence priceText);

    void showContent();

    void showMessage(int messageRes);

    void setTitle(String text);

    void finishWithSuccess();

    void showProgress();

    void showFinalMessage(int messageRes);
}
