/*
 * Shows a four-slide first-run introduction built on the AppIntro library and, when the user taps
 * Done, records that the intro was seen and opens MainActivity, unless the launching intent
 * carries a FINISH extra. onCreate builds the slides, styles the navigation bar and starts an
 * asynchronous subscription check through TrialManager. onDonePressed is where the intro flag is
 * written, since the skip button is hidden.
 */
package com.fendetix.remindee.ui.intro;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.fendetix.remindee.MainActivity;
import com.fendetix.remindee.R;

import androidx.core.content.ContextCompat;

import app.helpers.TrialManager;

import app.sync.ReminderRepository;

public class IntroActivity extends AppIntro
{
    private static void onPurchaseChecked(Boolean isActive)
    {
    }

    private static void onPurchaseError(Throwable error)
    {
        error.printStackTrace();
    }

    private void checkPurchases()
    {
        // The check runs every time the activity is created, including after recreation; the
        // Boolean result goes to onPurchaseChecked, and any error is only printed as a stack trace
        // by onPurchaseError.
        TrialManager.checkSubscriptions(this).subscribe(IntroActivity::onPurchaseChecked, IntroActivity::onPurchaseError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setTitle(getString(R.string.intro_title_1));
        sliderPage1.setDescription(getString(R.string.intro_text_1));
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        sliderPage1.setImageDrawable(R.drawable.ic_intro_1);
        addSlide(AppIntroFragment.newInstance(sliderPage1));

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle("");
        sliderPage2.setDescription(getString(R.string.intro_text_2));
        sliderPage2.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        sliderPage2.setImageDrawable(R.drawable.ic_intro_2);
        addSlide(AppIntroFragment.newInstance(sliderPage2));

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle(getString(R.string.intro_title_3));
        sliderPage3.setDescription(getString(R.string.intro_text_3));
        sliderPage3.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        sliderPage3.setImageDrawable(R.drawable.ic_intro_3);
        addSlide(AppIntroFragment.newInstance(sliderPage3));

        SliderPage sliderPage4 = new SliderPage();
        sliderPage4.setTitle(getString(R.string.intro_title_4));
        // The integer 14 is passed as a format argument to intro_text_4; nothing else in this
        // class reads it.
        sliderPage4.setDescription(getString(R.string.intro_text_4, 14));
        sliderPage4.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        sliderPage4.setImageDrawable(R.drawable.sync_intro_1);
        addSlide(AppIntroFragment.newInstance(sliderPage4));

        setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setSeparatorColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setImageNextButton(ContextCompat.getDrawable(this, R.drawable.ic_intro_next));
        setDoneText(getString(R.string.intro_done));
        // With skip hidden, Done on the last slide is the only button path out of the intro.
        showSkipButton(false);
        setProgressButtonEnabled(true);
        setVibrate(false);

        checkPurchases();
    }

    @Override
    public void onDonePressed(Fragment currentFragment)
    {
        super.onDonePressed(currentFragment);
        // A missing intent, or one without FINISH, takes the normal first-run path. With FINISH
        // present the activity simply closes and leaves the intro flag untouched.
        if (getIntent() == null || !getIntent().hasExtra("FINISH"))
        {
            ReminderRepository.setIntroShown(this, true);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // finish runs on both branches, so the intro is not left on the back stack behind
        // MainActivity.
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment)
    {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment)
    {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
