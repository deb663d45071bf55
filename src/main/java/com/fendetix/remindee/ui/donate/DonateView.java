/*
 * Lists the calls DonatePresenter makes on the donation dialog, covering its progress, option
 * list, form, error and thank-you states.
 */
package com.fendetix.remindee.ui.donate;

import androidx.annotation.StringRes;

import mvp.MvpView;

import java.util.List;

import billing.SkuDetails;

/**
 * Donation dialog
 */
interface DonateView extends MvpView {
    void showDonateForm();
    void showDonationOptions(List<SkuDetails> donationOptions);
    void showProgress(@StringRes int message);
    void hideProgress();
    void showError(@StringRes int error);
    void showThanks();
}
