/*
 * Draws the donation dialog and forwards user choices to DonatePresenter, which calls back through
 * the DonateView methods. Once the view exists, the presenter is asked to load options: it shows a
 * progress state, then either a radio list of donation options or an error. Each option's radio
 * button id is the hash of its sku string, which is how the presenter maps the checked button back
 * to a sku. A successful purchase shows a thank-you message, then the dialog fades out and the
 * host finishes with RESULT_OK.
 */
package com.fendetix.remindee.ui.donate;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.helpers.RevealAnimations;
import io.reactivex.Observable;

import mvp.BaseMvpFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.BuildChecks;

import com.fendetix.remindee.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import billing.SkuDetails;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DonateDialogFragment extends BaseMvpFragment<DonateView, DonatePresenter>
        implements View.OnClickListener, DonateView {

    @BindView(R.id.dialog_title)
    TextView title;
    @BindView(R.id.dialog_message)
    TextView message;
    @BindView(R.id.dialog_donation_options)
    RadioGroup donationOptions;
    @BindView(R.id.progress_container)
    LinearLayout progressContainer;
    @BindView(R.id.dialog_progress)
    ProgressBar progress;
    @BindView(R.id.dialog_btn_negative)
    Button btnNegative;
    @BindView(R.id.dialog_btn_positive)
    Button btnPositive;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_donate;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_btn_negative:
                getHostActivity().finish();
                break;
            case R.id.dialog_btn_positive:
                // When nothing is checked this passes -1, and the presenter reports an error
                // unless some sku's hash happens to equal that value.
                getPresenter().onDonationSelected(getHostActivity(), donationOptions.getCheckedRadioButtonId());
                break;
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Views must be bound before listeners are set and before loading starts, because
        // loadDonationOptions calls showProgress right away and that touches the bound fields.
        ButterKnife.bind(this, v);
        setupListeners();
        getPresenter().loadDonationOptions(getHostActivity());
    }

    private void setupListeners() {
        btnNegative.setOnClickListener(this);
        btnPositive.setOnClickListener(this);
        donationOptions.setOnCheckedChangeListener(this::onDonationOptionChecked);
    }

    /**
     * Any selection enables the positive button and restores its full opacity; nothing in this
     * class disables it again.
     */
    private void onDonationOptionChecked(RadioGroup group, int checkedId) {
        btnPositive.setEnabled(true);
        btnPositive.setAlpha(1);
    }

    @Override
    @SuppressLint("NewApi")
    public void showDonateForm() {
        // reveal stays null on devices without reveal support, so the UI changes below then apply
        // with no animation.
        Animator reveal = null;

        // Perform a cool reveal animation on the window
        if (BuildChecks.supportsReveal()) {
            reveal = RevealAnimations.createRevealAnimator(getView());
        }

        // Set ui data
        message.setText(R.string.donate_dialog_msg);
        progressContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Change ui visibilities
        title.setVisibility(View.VISIBLE);
        btnNegative.setVisibility(View.VISIBLE);
        btnPositive.setVisibility(View.VISIBLE);
        donationOptions.setVisibility(View.VISIBLE);

        if (reveal != null) {
            reveal.start();
        }
    }

    @Override
    public void showDonationOptions(List<SkuDetails> donationOptions) {
        for (SkuDetails option : donationOptions) {
            // Each row is inflated without a parent and given the sku string's hashCode as its id,
            // e.g. the row for donate_5 gets "donate_5".hashCode(); onDonationSelected depends on
            // this to find the sku again.
            RadioButton optionRb =
                    (AppCompatRadioButton) LayoutInflater.from(getHostActivity()).inflate(R.layout.row_donation, null);
            optionRb.setId(option.getSku().hashCode());
            optionRb.setText(option.getTitle());
            this.donationOptions.addView(optionRb);
        }

        // The form is revealed only after every option row has been added to the group.
        showDonateForm();
    }

    @Override
    public void showProgress(@StringRes int message) {
        Animator reveal = null;

        // Perform a cool reveal animation on the window
        if (BuildChecks.supportsReveal()) {
            reveal = RevealAnimations.createRevealAnimator(getView());
        }

        // Set ui data
        this.message.setText(message);

        title.setVisibility(View.GONE);
        btnNegative.setVisibility(View.GONE);
        btnPositive.setVisibility(View.GONE);
        // Title, buttons and options are hidden so that only the message and spinner remain,
        // centered in the container.
        progress.setVisibility(View.VISIBLE);
        progressContainer.setGravity(Gravity.CENTER);
        donationOptions.setVisibility(View.GONE);

        if (reveal != null) {
            reveal.start();
        }
    }

    @Override
    public void hideProgress() {
        // Ensure any progress stuff is back to how it was
        this.message.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showError(@StringRes int error) {
        // Leaves only the message and a relabeled negative button, which still finishes the host
        // through onClick.
        message.setVisibility(View.VISIBLE);
        message.setText(error);
        progressContainer.setGravity(Gravity.CENTER_VERTICAL);
        donationOptions.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        btnPositive.setVisibility(View.GONE);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setText(R.string.try_again_later);
    }

    @Override
    public void showThanks() {
        Animator reveal = null;
        if (BuildChecks.supportsReveal()) {
            reveal = RevealAnimations.createRevealAnimator(getView());
        }

        message.setText(R.string.thanks_for_donation);

        if (reveal != null) {
            reveal.start();
        }

        // Waits 1500 ms so the thank-you text can be read, then runs the fade on the main thread,
        // where view animation must run.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> fadeOutAndFinish(tick));
    }

    /**
     * Fades out the progress dialog, then finishes the activity
     *
     * @param tick unused observable event data
     */
    private void fadeOutAndFinish(Long tick) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(getView(), View.ALPHA, 1, 0)
                .setDuration(500);

        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The host may already be gone when the 500 ms fade ends, so it is checked before
                // RESULT_OK is set and the host is finished.
                if (getHostActivity() != null) {
                    getHostActivity().setResult(Activity.RESULT_OK);
                    getHostActivity().finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        fadeOut.start();
    }

    @Override
    public DonatePresenter createPresenter() {
        return new DonatePresenter();
    }
}
