/*
 * Loads prices and runs the subscription purchase behind the purchase dialog. load requests
 * details for the current product, then asks ReminderRepository for a promotion; a promotion
 * switches purchaseKind to its discounted product and adds that product's details. All collected
 * details are zipped into one list that updatePrice turns into the price label. purchase buys
 * whatever purchaseKind holds at that moment, so the product depends on the last load.
 * Asynchronous callbacks check getView for null because results can arrive after the view is gone.
 */
package com.fendetix.remindee.ui.purchase;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import mvp.BasePresenter;

import com.fendetix.promolibrary.Promo;
import com.fendetix.promolibrary.PromoResult;
import com.fendetix.remindee.R;
import com.fendetix.remindee.fcm.NotificationTopic;

import app.helpers.BillingErrors;
import app.helpers.ReminderAlarms;
import app.helpers.TrialManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.sync.ReminderRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import billing.BillingException;
import billing.BillingProductType;
import billing.BillingRepository;
import billing.Purchase;
import billing.SkuDetails;

import results.Result;

import java.util.ArrayList;
import java.util.List;

class PurchasePresenter extends BasePresenter<PurchaseView>
{
    /**
     * Holds the promotion from the last promo load; it is cleared when the discounted product's
     * details fail to load.
     */
    private Promo promo;

    /**
     * Starts as the regular product and is reset to it on any load failure; only loadPromo sets
     * another kind.
     */
    private TrialManager.SubscriptionSku purchaseKind = TrialManager.SubscriptionSku.REG;

    private void onSkusLoaded(Context context, List<SkuDetails> skus)
    {
        updatePrice(context, skus);
    }

    /**
     * This runs in doOnNext before observeOn, so it executes on the billing result thread, not
     * the main thread.
     */
    private static void onPurchaseSuccess(Activity activity, Purchase purchase)
    {
        NotificationTopic.subscribe(NotificationTopic.PURCHASED);
        NotificationTopic.unsubscribe(NotificationTopic.TRIAL);

        ReminderAlarms.cancelTrialExpiry(activity);
    }

    private void onPurchaseCompleted(Purchase purchase)
    {
        // When the view is gone the result is dropped, but the side effects in onPurchaseSuccess
        // have already run.
        if (getView() == null)
        {
            return;
        }

        getView().hideProgressDialog();
        getView().finishWithSuccess();
    }

    private void onPurchaseFailed(Throwable error)
    {
        error.printStackTrace();

        if (getView() == null)
        {
            return;
        }

        getView().hideProgressDialog();

        if (error instanceof BillingException)
        {
            BillingException exception = (BillingException) error;
            // The message is looked up for every billing error but shown only when the user did
            // not cancel. Errors that are not a BillingException only hide the progress dialog.
            int message = BillingErrors.getBillingErrorMessage(exception.error);

            if (exception.error != BillingException.BillingError.BILLING_CANCELLED)
            {
                getView().showError(message);
            }
        }
    }

    private void startPurchaseFlow(Activity activity, BillingProductType skuType, String sku)
    {
        getView().showProgressDialog(R.string.progress_start_purchase);

        // observeOn follows doOnNext, so only the completion and failure callbacks are moved to
        // the main thread.
        BillingRepository.purchase(activity, skuType, sku).doOnNext(purchase -> onPurchaseSuccess(activity, purchase)).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onPurchaseCompleted,
                this::onPurchaseFailed);
    }

    private void updatePrice(Context context, List<SkuDetails> skuDetailsList)
    {
        // Stays the plain buy text when the list is empty or no regular price is found.
        CharSequence priceText = context.getString(R.string.purchase_buy_it);
        String formattedPrice = null;
        String discountPrice = null;
        SkuDetails skuDetails;

        if (!skuDetailsList.isEmpty())
        {
            for (SkuDetails details : skuDetailsList)
            {
                skuDetails = details;

                // Each detail is sorted by product id. The regular product supplies the full
                // price; any other product supplies a discount price, but only while a promotion
                // is set.
                if (TrialManager.SubscriptionSku.fromProductId(skuDetails.getSku()) == TrialManager.SubscriptionSku.REG)
                {
                    formattedPrice = skuDetails.getPrice();
                }
                else if (promo != null)
                {
                    discountPrice = skuDetails.getDiscountPrice();
                }
            }

            if (!TextUtils.isEmpty(discountPrice) && !TextUtils.isEmpty(formattedPrice))
            {
                String pricePrefix = context.getString(R.string.purchase_promo_prefix, formattedPrice, discountPrice);
                Spannable spannable = new SpannableStringBuilder(pricePrefix);

                // The strikethrough covers the first occurrence of the regular price in the
                // formatted text. For example, "4.99" found at index 10 gives a span from 10 to
                // 14, end exclusive.
                int priceStart = pricePrefix.indexOf(formattedPrice);
                int priceEnd = priceStart + formattedPrice.length();

                spannable.setSpan(new StrikethroughSpan(), priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText = spannable;
            }
            else if (!TextUtils.isEmpty(formattedPrice))
            {
                String pricePrefix = context.getString(R.string.purchase_prefix, formattedPrice);
                priceText = pricePrefix;
            }
        }

        if (getView() == null)
        {
            return;
        }

        // The promotion title replaces the dialog title only when a discount price was actually
        // found.
        if (!TextUtils.isEmpty(discountPrice) && promo != null && !TextUtils.isEmpty(promo.title))
        {
            getView().setTitle(promo.title);
        }

        getView().setPriceText(priceText);
        getView().showContent();
    }

    private void onLoadFailed(Context context, Throwable error)
    {
        error.printStackTrace();

        // Resetting here makes a later purchase fall back to the regular product after a failed
        // load.
        purchaseKind = TrialManager.SubscriptionSku.REG;

        if (getView() == null)
        {
            return;
        }

        getView().showContent();
        getView().setPriceText(context.getString(R.string.purchase_buy_it));
    }

    private static Result<SkuDetails> wrapSku(SkuDetails details)
    {
        return new Result<>(details);
    }

    /**
     * Turns a failed discount lookup into an empty Result, so the chain continues with only the
     * regular price. It also forgets the promotion, so purchase buys the regular product.
     */
    private Result<SkuDetails> emptyPromoResult(Throwable error)
    {
        promo = null;
        purchaseKind = TrialManager.SubscriptionSku.REG;

        return new Result<>(null);
    }

    private ObservableSource<Result<SkuDetails>> loadPromo(PromoResult<Promo> result)
    {
        if (!result.isEmpty())
        {
            promo = result.get();
            // fromDiscount is the only assignment that could leave purchaseKind null, which
            // purchase reports as error_no_sku.
            purchaseKind = TrialManager.SubscriptionSku.fromDiscount(promo.discount);

            return BillingRepository.getSkuDetails(BillingProductType.SUBSCRIPTION, purchaseKind.getProductId()).map(PurchasePresenter::wrapSku).onErrorReturn(this::emptyPromoResult);
        }
        else
        {
            // Without a promotion, promo and purchaseKind are left unchanged and the zipped list
            // holds only the regular product.
            return Observable.just(new Result<>(null));
        }
    }

    /**
     * Adds the discounted product's details as a second source after the regular one; an empty
     * Result adds nothing.
     */
    private static void collectSku(List<ObservableSource<SkuDetails>> skuList, Result<SkuDetails> sku)
    {
        if (!sku.isEmpty())
        {
            skuList.add(Observable.just(sku.getValue()));
        }
    }

    private static List<SkuDetails> castSkus(Object[] skus)
    {
        List<SkuDetails> skuDetails = new ArrayList<>();
        for (Object sku : skus)
        {
            skuDetails.add((SkuDetails) sku);
        }

        return skuDetails;
    }

    private static ObservableSource<List<SkuDetails>> combineSkus(List<ObservableSource<SkuDetails>> skuList, Result<SkuDetails> r)
    {
        // skuList already contains the discounted source because collectSku ran in the preceding
        // doOnNext. zip hands castSkus one array with an item from each source, regular first.
        return Observable.zip(skuList, PurchasePresenter::castSkus);
    }

    public void load(Context context)
    {
        // A subscribed user sees the owned message, and nothing is fetched.
        if (TrialManager.isSubscribed(context))
        {
            getView().showFinalMessage(R.string.error_billing_item_owned);
        }
        else
        {
            getView().showProgress();

            List<ObservableSource<SkuDetails>> skuList = new ArrayList<>();
            // Built from purchaseKind as it stands now, which after an earlier promo load on this
            // presenter may already be the discounted product.
            ObservableSource<SkuDetails> purchaseObs = BillingRepository.getSkuDetails(BillingProductType.SUBSCRIPTION, purchaseKind.getProductId());
            skuList.add(purchaseObs);

            // Order matters: doOnNext runs collectSku on skuList before flatMap zips it for the
            // same emission. skuList always starts with the regular source, so zip never gets an
            // empty list.
            ReminderRepository.loadPromo(context).flatMap(this::loadPromo).doOnNext(sku -> collectSku(skuList, sku)).flatMap(sku -> combineSkus
                    (skuList, sku)).observeOn(AndroidSchedulers.mainThread()).subscribe(skus -> onSkusLoaded(context, skus), error -> onLoadFailed(context, error));
        }
    }

    public void purchase(Activity activity)
    {
        // Null only when fromDiscount returned null for the promotion's discount.
        if (purchaseKind != null)
        {
            startPurchaseFlow(activity, BillingProductType.SUBSCRIPTION, purchaseKind.getProductId());
        }
        else
        {
            getView().showMessage(R.string.error_no_sku);
        }
    }
}
