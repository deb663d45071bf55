/*
 * Gathers trial and subscription state behind static methods, delegating most checks to
 * TrialTracker and keeping two one-time display flags in Prefs. initTrial sets up a 14-day trial
 * and subscribes to the TRIAL notification topic. syncSubscriptions later asks BillingRepository
 * for subscription purchases of every known SKU, and when any are found it moves the device from
 * the TRIAL topic to PURCHASED. SubscriptionSku maps between product ids and discount percentages.
 */
package app.helpers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import billing.BillingProductType;
import billing.BillingRepository;
import billing.PurchaseResult;
import billing.TrialTracker;

import com.fendetix.remindee.App;
import com.fendetix.remindee.fcm.NotificationTopic;
import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;

import app.common.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class TrialManager {

    // The SKUs of all subscription options
    public enum SubscriptionSku {
        REG("sync_sub_reg", 0),
        MINUS_50("sync_sub_50_off", 50),
        MINUS_30("sync_sub_30_off", 30),
        UNKNOWN("unknown", -1);

        /**
         * Both maps are filled in the static block, which in an enum runs after all constants
         * exist. UNKNOWN is stored too, under discount -1 and id "unknown". Ids and discounts must
         * stay distinct, since a duplicate key would let the later constant replace the earlier
         * one.
         */
        private static final Map<Integer, SubscriptionSku> byDiscount = new HashMap<>();
        private static final Map<String, SubscriptionSku> byProductId = new HashMap<>();

        static {
            for(SubscriptionSku sku : SubscriptionSku.values()) {
                byDiscount.put(sku.getDiscount(), sku);
                byProductId.put(sku.getProductId(), sku);
            }
        }

        private String productId;
        private int discountPercent;

        SubscriptionSku(String productId, int discountPercent) {
            this.productId = productId;
            this.discountPercent = discountPercent;
        }

        /**
         * Returns the id of every SKU except UNKNOWN, in declaration order: sync_sub_reg,
         * sync_sub_50_off, sync_sub_30_off.
         */
        public static List<String> getProductIds() {
            List<String> ids = new ArrayList<>();
            for(SubscriptionSku sku : SubscriptionSku.values()) {
                if (sku != UNKNOWN) {
                    ids.add(sku.getProductId());
                }
            }
            return ids;
        }

        public static SubscriptionSku fromDiscount(int discount) {
            return lookupDiscount(discount);
        }

        /**
         * A null or unlisted id yields UNKNOWN, since HashMap.get returns null in both cases.
         */
        public static SubscriptionSku fromProductId(String productId) {
            SubscriptionSku result = byProductId.get(productId);
            return result != null ? result : SubscriptionSku.UNKNOWN;
        }

        /**
         * Unmatched discounts fall back to UNKNOWN: 30 gives MINUS_30, while 20 gives UNKNOWN.
         */
        public static SubscriptionSku lookupDiscount(int discount) {
            SubscriptionSku result = byDiscount.get(discount);
            return result != null ? result : SubscriptionSku.UNKNOWN;
        }

        public int getDiscount() {
            return discountPercent;
        }

        public String getProductId() {
            return productId;
        }
    }

    public static int getTrialDays(Context context) {
        return TrialTracker.getTrialDays(context);
    }

    public static Intent createPurchaseIntent(Context context) {
        return PurchaseDialogActivity.createExpiredIntent(context);
    }

    public static long getTrialEndTime(Context context) {
        return TrialTracker.getTrialEndTime(context);
    }

    /**
     * Uses the App singleton instead of a passed Context; an active trial alone does not grant
     * access.
     */
    public static boolean hasAccess() {
        App app = App.getInstance();
        return isSubscribed(app) || isPremium(app);
    }

    public static boolean isSubscribed(Context context) {
        return TrialTracker.isSubscribed(context);
    }

    public static boolean isTrialActive(Context context) {
        return isTrialing(context) && !isPremium(context);
    }

    public static boolean wasTrialExpiredShown(Context context) {
        return Prefs.getBoolean(context, "TRIAL_EXPIRED_SHOWN");
    }

    public static boolean wasTrialExpiredNotifShown(Context context) {
        return Prefs.getBoolean(context, "TRIAL_EXPIRED_NOTIF_SHOWN");
    }

    public static boolean isPremium(Context context) {
        return TrialTracker.isPremium(context);
    }

    public static boolean isTrialing(Context context) {
        return TrialTracker.isTrialing(context);
    }

    /**
     * Returns false and leaves the topics alone when no purchase came back; otherwise it switches
     * topics and returns true.
     */
    private static Boolean handleSyncResult(PurchaseResult result) {
        if (result.isEmpty()) {
            return false;
        } else {
            // Subscribed: switch the notification topic from trial to purchased
            NotificationTopic.subscribe(NotificationTopic.PURCHASED);
            NotificationTopic.unsubscribe(NotificationTopic.TRIAL);
            return true;
        }
    }

    public static Observable<Boolean> syncSubscriptions(Context context) {
        return BillingRepository
                .queryPurchases(context, BillingProductType.SUBSCRIPTION, SubscriptionSku.getProductIds())
                .map(r -> handleSyncResult(r));
    }

    public static Observable<Boolean> checkSubscriptions(Context context) {
        return syncSubscriptions(context);
    }

    public static void markTrialExpiredShown(Context context) {
        Prefs.putBoolean(context, "TRIAL_EXPIRED_SHOWN", true);
    }

    public static void markTrialExpiredNotifShown(Context context) {
        Prefs.putBoolean(context, "TRIAL_EXPIRED_NOTIF_SHOWN", true);
    }

    /**
     * True only while the user is not subscribed and is trialing without premium, and neither the
     * expired dialog nor the expired notification has been marked shown.
     */
    public static boolean shouldShowTrialExpired(Context context) {
        return !isSubscribed(context)
                    && TrialManager.isTrialActive(context)
                    && !TrialManager.wasTrialExpiredShown(context)
                    && !TrialManager.wasTrialExpiredNotifShown(context);
    }

    /**
     * The trial length is configured and applied before start() runs, and the TRIAL topic is
     * subscribed on every call.
     */
    public static void initTrial(Application application) {
        new TrialTracker.Builder(application)
                .setTrialDays(14)
            .apply();

        NotificationTopic.subscribe(NotificationTopic.TRIAL);

        TrialTracker.start(application);
    }

}
