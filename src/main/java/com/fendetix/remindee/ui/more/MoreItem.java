/*
 * Lists the entries of the "more" menu, each holding a theme attribute for its icon and string
 * resources for its title and text. Callers read them through getIcon, getTitle and getText, which
 * return the stored values for every entry except UPGRADE. For UPGRADE they query TrialManager's
 * subscription, trial and premium state on each call and pick sync resources from it.
 */
package com.fendetix.remindee.ui.more;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.fendetix.remindee.R;

import app.helpers.TrialManager;

public enum MoreItem
{
    BUG(R.attr.ic_more_bug, R.string.more_title_bug, R.string.more_text_bug),
    /**
     * UPGRADE stores 0 for both strings because getTitle and getText never read its stored values.
     */
    UPGRADE(R.attr.ic_more_sync, 0, 0),
    RATE(R.attr.ic_more_rate, R.string.more_title_rate, R.string.more_text_rate),
    BETA(R.attr.ic_more_beta, R.string.more_title_beta, R.string.more_text_beta),
    TUTORIAL(R.attr.ic_more_tutorial, R.string.more_title_tutorial, R.string.more_text_tutorial),
    CONTACT_US(R.attr.ic_more_contact, R.string.more_title_contact, R.string.more_text_contact),
    CHANGELOG(R.attr.ic_more_changelog, R.string.more_title_changelog, R.string.more_text_changelog),
    DONATE(R.attr.ic_more_donate, R.string.more_title_donate, R.string.more_text_donate),
    PRIVACY_POLICY(R.attr.ic_more_privacy_policy, R.string.more_title_privacy_policy, R.string.more_text_privacy_policy),
    MORE_FROM_ME(R.attr.ic_more_google_play, R.string.more_title_more, R.string.more_text_more),
    ABOUT(R.attr.ic_more_about, R.string.more_title_about, R.string.more_text_about);

    private final int titleRes;
    private final int textRes;
    private final int iconAttr;

    MoreItem(int iconAttr, int titleRes, int textRes)
    {
        this.iconAttr = iconAttr;
        this.titleRes = titleRes;
        this.textRes = textRes;
    }

    /**
     * The checks run in a fixed order. Subscribed wins; then isTrialActive selects the expired
     * text with 14 as its argument; then isPremium selects the trial text filled with
     * getTrialDays. An unsubscribed user with neither flag gets the plain sync text.
     */
    private String getSyncSubtitle(Context context)
    {
        if (!TrialManager.isSubscribed(context))
        {
            if (TrialManager.isTrialActive(context))
            {
                return context.getString(R.string.more_text_sync_expired, 14);
            }
            else if (TrialManager.isPremium(context))
            {
                return context.getString(R.string.more_text_sync_trial, TrialManager.getTrialDays(context));
            }
            else
            {
                return context.getString(R.string.more_text_sync);
            }
        }
        else
        {
            return context.getString(R.string.more_text_sync_purchased);
        }
    }

    /**
     * Uses the same branch order as getSyncSubtitle, so title and text come from the same case. A
     * subscribed user gets the plain title, while the subtitle switches to the purchased text.
     */
    private int getSyncTitle(Context context)
    {
        if (!TrialManager.isSubscribed(context))
        {
            if (TrialManager.isTrialActive(context))
            {
                return R.string.more_title_sync_expired;
            }
            else if (TrialManager.isPremium(context))
            {
                return R.string.more_title_sync_trial;
            }
            else
            {
                return R.string.more_title_sync;
            }
        }
        else
        {
            return R.string.more_title_sync;
        }

    }

    public Drawable getIcon(Context context)
    {
        // The attribute is resolved against the current theme, so the same entry can yield
        // different drawables under different themes.
        TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[]{getIconAttr(context)});
        final int iconId = attrs.getResourceId(0, 0);
        // The TypedArray is recycled before the drawable loads because only the id is needed. If
        // the theme lacks the attribute the id defaults to 0, and getDrawable then throws
        // Resources.NotFoundException.
        attrs.recycle();

        return context.getResources().getDrawable(iconId);
    }

    public int getIconAttr(Context context)
    {
        if (this == UPGRADE)
        {
            // The expired icon needs both conditions, the same pair that selects the expired title
            // in getSyncTitle.
            if (!TrialManager.isSubscribed(context) && TrialManager.isTrialActive(context))
            {
                return R.attr.ic_more_sync_expired;
            }
            else
            {
                return R.attr.ic_more_sync;
            }
        }
        else
        {
            return iconAttr;
        }
    }

    public String getText(Context context)
    {
        if (this == UPGRADE)
        {
            return getSyncSubtitle(context);
        }
        else
        {
            return context.getString(textRes);
        }
    }

    public int getTitle(Context context)
    {
        if (this == UPGRADE)
        {
            return getSyncTitle(context);
        }
        else
        {
            return titleRes;
        }
    }
}
