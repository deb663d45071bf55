/*
 * Drives the donation dialog through the DonateView interface. It fetches billing details for each
 * fixed donation sku, shows whichever ones load, and runs the purchase for the one the user picks.
 * Results arrive on the main thread, and each callback returns early when no view is attached. A
 * purchase first consumes any earlier purchase of the same sku and then starts a new one; success
 * shows thanks, and a cancellation reopens the form.
 */
package com.fendetix.remindee.ui.donate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import app.helpers.BillingErrors;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import mvp.BasePresenter;

import com.fendetix.remindee.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import billing.BillingException;
import billing.BillingProductType;
import billing.BillingRepository;
import billing.Purchase;
import billing.SkuDetails;

import results.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class DonatePresenter extends BasePresenter<DonateView> {

    public enum DonationAmount {
        /**
         * Skus are matched to radio button ids by hashCode, so each sku must hash differently from
         * the others.
         */
        ONE_DOLLAR("donate_1"),
        THREE_DOLLARS("donate_3"),
        FIVE_DOLLARS("donate_5"),
        TEN_DOLLARS("donate_10");

        private final String sku;

        DonationAmount(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }

    /**
     * Mark result as a success
     */
    private static Result<SkuDetails> toResult(SkuDetails skuResult) {
        return new Result<>(skuResult);
    }

    /**
     * An error occurred while trying to retrieve the donation options, return an empty result
     */
    private static Result<SkuDetails> toErrorResult(Throwable throwable) {
        // Turning the error into an empty Result stops one failed lookup from failing the whole
        // zip.
        throwable.printStackTrace();
        return new Result(null);
    }

    /**
     * Filters error results from the successful results
     */
    private static List<SkuDetails> filterSuccessfulSkus(Object[] objects) {
        List<SkuDetails> skuDetails = new ArrayList<>();
        for (Object o : objects) {
            // Entries that are not Results, or that carry no value, are skipped, so the list is
            // empty when every lookup failed.
            if (!(o instanceof Result) || ((Result) o).isEmpty()) {
                continue;
            }

            skuDetails.add((SkuDetails) ((Result) o).getValue());
        }

        return skuDetails;
    }

    private static void emptyPurchaseHandler(Purchase success) {
    }

    /**
     * Load details for all in-app donation skus we offer
     *
     * @param activityContext activity context
     */
    public void loadDonationOptions(Context activityContext) {
        getView().showProgress(R.string.progress_donation_options);
        List<Observable<Result<SkuDetails>>> skusResults = new ArrayList<>();
        // before marks the start so the delay can pad the wait to one second. If 300 ms have
        // passed when the delay is computed, the result is held for 700 ms; once 1000 ms or more
        // have passed, the delay is 0.
        long before = System.currentTimeMillis();

        // One billing lookup per enum value, in declaration order.
        for (DonationAmount donationAmount : DonationAmount.values()) {
            skusResults.add(BillingRepository.getSkuDetails(BillingProductType.IN_APP, donationAmount.getSku())
                    .map(DonatePresenter::toResult)
                    .onErrorReturn(DonatePresenter::toErrorResult));
        }

        // Wait for *at least* 1 second in total before showing the result
        Observable.zip(skusResults, DonatePresenter::filterSuccessfulSkus)
                .delay(System.currentTimeMillis() - before < 1000 ?
                        1000 - (System.currentTimeMillis() - before) : 0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSkusLoaded, this::onSkusError);
    }

    private void onSkusLoaded(List<SkuDetails> availableDonations) {
        if (getView() == null) {
            return;
        }

        getView().hideProgress();

        // When every lookup fails the list is empty, and this shows a price-loading error rather
        // than an empty form.
        if (availableDonations.isEmpty()) {
            getView().showError(R.string.error_loading_donation_prices);
        } else {
            getView().showDonationOptions(availableDonations);
        }
    }

    private void onSkusError(Throwable throwable) {
        throwable.printStackTrace();

        if (getView() == null) {
            return;
        }

        getView().hideProgress();
        getView().showError(R.string.error_loading_donation_prices);
    }

    /**
     * The user's choice is expected to be the hash of the sku id
     * Starts the purchase of the matching donation sku
     */
    public void onDonationSelected(Activity activityContext, @IdRes int hopefullySkuHash) {
        String donationSku = null;

        // Reverses the hashCode ids set on the radio buttons: the first enum value whose sku
        // hashes to the given id wins, and no match shows an error.
        for (DonationAmount donationAmount : DonationAmount.values()) {
            if (donationAmount.getSku().hashCode() == hopefullySkuHash) {
                donationSku = donationAmount.getSku();
                break;
            }
        }

        if (donationSku != null) {
            purchaseSku(activityContext, BillingProductType.IN_APP, donationSku);
        } else {
            getView().showError(R.string.error_no_sku);
        }
    }

    private void purchaseSku(Activity activity, BillingProductType productType, String skuId) {
        getView().showProgress(R.string.progress_start_donation_purchase);
        // defaultIfEmpty(false) lets the purchase start even when the consume step emits nothing;
        // the consume outcome is only logged and never stops the purchase.
        BillingRepository.consumePrevious(productType, skuId)
                .defaultIfEmpty(false)
                .flatMap(success -> consumePreviousAndPurchase(activity, productType, skuId, success))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseSuccess, this::onPurchaseError);
    }

    private ObservableSource<Purchase> consumePreviousAndPurchase(Activity activity, BillingProductType productType,
                                                      String skuId, Boolean consumeSuccess) {
        Log.d(TAG, "Previous donation consumed: " + consumeSuccess + "..");
        // emptyPurchaseHandler does nothing, so each purchase emission goes straight on to
        // onPurchaseSuccess.
        return BillingRepository.purchase(activity, productType, skuId).doOnNext(DonatePresenter::emptyPurchaseHandler);
    }

    private void onPurchaseSuccess(Purchase purchase) {
        if (getView() == null) {
            return;
        }
        getView().hideProgress();
        getView().showThanks();
    }

    private void onPurchaseError(Throwable throwable) {
        throwable.printStackTrace();

        if (getView() == null) {
            return;
        }
        getView().hideProgress();

        // Any other throwable only hides the progress, which leaves the dialog without its form or
        // an error message.
        if (throwable instanceof BillingException) {
            BillingException billError = (BillingException) throwable;
            @StringRes int errorMsg = BillingErrors.getBillingErrorMessage(billError.error);
            if (billError.error == BillingException.BillingError.BILLING_CANCELLED) {
                // User cancelled, prompt them for payment again
                getView().showDonateForm();
            } else {
                getView().showErrorMessage(errorMsg);
            }
        }
    }
}
