/*
 * Shows the purchase dialog, turns its button taps into presenter calls, and implements
 * PurchaseView so PurchasePresenter can drive loading, price, error and success states.
 * onViewCreated binds the views, wires listeners, applies expired-trial wording when IS_EXPIRED is
 * in the arguments, and only then asks the presenter to load. The declined flag turns the positive
 * button into a plain close after the user refuses the expired-trial offer.
 */
package com.fendetix.remindee.ui.purchase;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import mvp.BaseMvpFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.BuildChecks;

import com.fendetix.remindee.R;

import app.helpers.TrialManager;

public class PurchaseDialogFragment extends BaseMvpFragment<PurchaseView, PurchasePresenter> implements View.OnClickListener, PurchaseView
{
    @BindView(R.id.dialog_title)
    TextView title;

    @BindView(R.id.dialog_message)
    TextView message;

    @BindView(R.id.dialog_price)
    TextView price;

    @BindView(R.id.dialog_progress)
    ProgressBar progress;

    @BindView(R.id.dialog_btn_negative)
    View btnNegative;

    @BindView(R.id.dialog_btn_positive)
    Button btnPositive;

    /**
     * Set only in the expired branch of the negative button. Once true, the positive button
     * finishes the activity without setting a result instead of purchasing.
     */
    private boolean declined;

    private void setListeners()
    {
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
    }

    private boolean isExpired()
    {
        return getArguments() != null && getArguments().containsKey("IS_EXPIRED");
    }

    @Override
    public void setPriceText(CharSequence priceText)
    {
        price.setText(priceText);
    }

    @Override
    public void showError(int messageRes)
    {
        // The alert cannot be cancelled, so the user must tap OK. OK has no listener, so the
        // purchase dialog stays open behind it.
        new AlertDialog.Builder(getHostActivity()).setCancelable(false).setMessage(messageRes).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showContent()
    {
        message.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(int messageRes)
    {
        message.setVisibility(View.VISIBLE);
        message.setText(messageRes);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String text)
    {
        title.setVisibility(View.VISIBLE);
        title.setText(text);
    }

    @Override
    public void finishWithSuccess()
    {
        getHostActivity().setResult(Activity.RESULT_OK);
        getHostActivity().finish();
    }

    @Override
    public void showProgress()
    {
        // INVISIBLE keeps the message's space in the layout, so the dialog keeps its height while
        // the progress bar shows.
        message.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public PurchasePresenter createPresenter()
    {
        return new PurchasePresenter();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.dialog_btn_negative:
                // Outside the expired case the negative button closes the dialog. In the expired
                // case the dialog stays open and switches to a declined confirmation.
                if (!isExpired())
                {
                    getHostActivity().finish();
                }
                else
                {
                    AnimatorSet animatorSet = null;

                    if (BuildChecks.isAtLeastLollipop())
                    {
                        // Each reveal is centred on its view and grows from 0 to the view's full
                        // diagonal. For example, a 400 by 100 title starts at (200, 50) and ends
                        // at a radius of about 412, well past the roughly 206 needed to reach a
                        // corner.
                        Animator titleAnimator = ViewAnimationUtils.createCircularReveal(title, title.getWidth() / 2, title
                                .getHeight() / 2, 0, (float) Math.hypot(title.getWidth(), title.getHeight()));

                        Animator messageAnimator = ViewAnimationUtils.createCircularReveal(message, message.getWidth() / 2, message.getHeight() / 2, 0, (float) Math.hypot(message.getWidth
                                (), message.getHeight()));

                        animatorSet = new AnimatorSet();
                        animatorSet.playTogether(titleAnimator, messageAnimator);
                    }

                    // The text and visibility change after the animators are created and before
                    // they start, so the reveal plays over the declined content.
                    title.setText(R.string.trial_upgrade_declined_dialog_title);
                    message.setText(R.string.trial_upgrade_declined_dialog_msg);
                    btnNegative.setVisibility(View.GONE);
                    price.setVisibility(View.GONE);
                    btnPositive.setText(R.string.i_understand);

                    declined = true;

                    if (animatorSet != null)
                    {
                        animatorSet.start();
                    }
                }

                break;
            case R.id.dialog_btn_positive:
                if (declined)
                {
                    getHostActivity().finish();
                }
                else if (!TrialManager.isSubscribed(getHostActivity()))
                {
                    getPresenter().purchase(getHostActivity());
                }
                else
                {
                    finishWithSuccess();
                }

                break;
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.dialog_purchase;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        setListeners();

        if (isExpired())
        {
            title.setText(R.string.trial_expired_dialog_title);
            // 14 is the format argument for trial_expired_dialog_msg.
            message.setText(getString(R.string.trial_expired_dialog_msg, 14));

            // Recorded as soon as the expired dialog opens, before the user picks either button.
            TrialManager.markTrialExpiredShown(getHostActivity());
        }

        // Called last because load may immediately call showFinalMessage or showProgress on the
        // views bound above.
        getPresenter().load(getHostActivity());
    }

    @Override
    public void showFinalMessage(int messageRes)
    {
        // Used when the subscription is already owned. The positive button stays visible, and
        // tapping it finishes with success because isSubscribed is then true.
        title.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        message.setText(messageRes);
    }
}
