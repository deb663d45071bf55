/*
 * Presents a three-slide introduction to sync. A fourth slide and a hand-off to settings are added
 * when the launching intent carries GO_TO_SETTINGS. createIntent sets that extra; onCreate reads
 * it to decide the slide count, onPageSelected reads it to show a "maybe later" skip button on the
 * extra slide, and onDonePressed reads it to open SettingsActivity with sync enabled. Both Done
 * and skip mark the sync intro as shown through ReminderRepository, but only Done sets RESULT_OK.
 */
package com.fendetix.remindee.ui.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.settings.SettingsActivity;

import androidx.core.content.ContextCompat;

import app.helpers.TrialManager;

import app.sync.ReminderRepository;

public class SyncIntroActivity extends AppIntro
{
    /**
     * With loadSettings false the intent has no extras, so the activity shows three slides and
     * Done just closes it. Every later check tests whether the extra is present, not its boolean
     * value.
     */
    public static Intent createIntent(Context context, boolean loadSettings)
    {
        Intent intent = new Intent(context, SyncIntroActivity.class);
        if (loadSettings)
        {
            intent.putExtra("GO_TO_SETTINGS", true);
        }
        return intent;
    }

    private static void onPurchaseChecked(Boolean isActive)
    {
    }

    private static void onPurchaseError(Throwable error)
    {
        error.printStackTrace();
    }

    private void checkPurchases()
    {
        TrialManager.checkSubscriptions(this).subscribe(SyncIntroActivity::onPurchaseChecked, SyncIntroActivity::onPurchaseError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setTitle(getString(R.string.sync_intro_title_1));
        sliderPage1.setDescription(getString(R.string.sync_intro_text_1));
        sliderPage1.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        sliderPage1.setImageDrawable(R.drawable.sync_intro_1);
        addSlide(AppIntroFragment.newInstance(sliderPage1));

        SliderPage sliderPage2 = new SliderPage();
        sliderPage2.setTitle("");
        sliderPage2.setDescription(getString(R.string.sync_intro_text_2));
        sliderPage2.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        sliderPage2.setImageDrawable(R.drawable.ic_intro_2);
        addSlide(AppIntroFragment.newInstance(sliderPage2));

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle(getString(R.string.sync_intro_title_3));
        // 14 is passed as the format argument for sync_intro_text_3.
        sliderPage3.setDescription(getString(R.string.sync_intro_text_3, 14));
        sliderPage3.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
        sliderPage3.setImageDrawable(R.drawable.ic_intro_3);
        addSlide(AppIntroFragment.newInstance(sliderPage3));

        // The fourth slide exists only with GO_TO_SETTINGS, which is why onPageSelected can treat
        // position 3 as this slide.
        if (getIntent() != null && getIntent().hasExtra("GO_TO_SETTINGS"))
        {
            SliderPage sliderPage4 = new SliderPage();
            sliderPage4.setTitle(getString(R.string.sync_intro_title_4));
            sliderPage4.setDescription(getString(R.string.sync_intro_text_4));
            sliderPage4.setBgColor(ContextCompat.getColor(this, R.color.colorPrimary));
            sliderPage4.setImageDrawable(R.mipmap.ic_launcher);
            addSlide(AppIntroFragment.newInstance(sliderPage4));
        }


        setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setSeparatorColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setImageNextButton(ContextCompat.getDrawable(this, R.drawable.ic_intro_next));
        setDoneText(getString(R.string.sync_intro_done));
        showSkipButton(false);
        setProgressButtonEnabled(true);
        setVibrate(false);

        checkPurchases();
    }

    @Override
    public void onDonePressed(Fragment currentFragment)
    {
        super.onDonePressed(currentFragment);
        // Written before the branch, so the flag is stored whether or not settings are opened.
        ReminderRepository.setSyncIntroShown(this);

        if (getIntent() != null && getIntent().hasExtra("GO_TO_SETTINGS"))
        {
            Intent intent = new Intent(this, SettingsActivity.class);
            // ENABLE_SYNC is always set on this path; UPGRADE is added only when the launching
            // intent also has IS_UPGRADE.
            intent.putExtra("ENABLE_SYNC", true);

            if (getIntent().hasExtra("IS_UPGRADE"))
            {
                intent.putExtra("UPGRADE", true);
            }
            startActivity(intent);
        }

        // RESULT_OK lets a caller that started this screen for a result tell Done from skip. The
        // skip path finishes without setting a result, so the caller gets the default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);

        // Positions are zero-based, so 3 is the fourth slide. For example, with GO_TO_SETTINGS the
        // pages are 0 to 3 and landing on 3 shows the skip button. Without the extra, position 3
        // never occurs and the button stays hidden on every page.
        if (position == 3 && getIntent() != null && getIntent().hasExtra("GO_TO_SETTINGS"))
        {
            showSkipButton(true);
            // The skip text is set on each visit to the last page, and the else branch hides the
            // button again when the user pages back.
            setSkipText(getString(R.string.maybe_later));
        }
        else
        {
            showSkipButton(false);
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment)
    {
        super.onSkipPressed(currentFragment);

        // Skipping also counts as having seen the intro, but it opens no settings and sets no
        // result.
        ReminderRepository.setSyncIntroShown(this);
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment)
    {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
