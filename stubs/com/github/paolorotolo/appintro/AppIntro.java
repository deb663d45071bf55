package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppIntro's AppIntro activity (com.github.paolorotolo:appintro). The served 4.1.0 is built on the
 * support library and lacks model.SliderPage, so this small AndroidX version holds only what IntroActivity and
 * SyncIntroActivity call: slides in a ViewPager above a bar with Skip, Next (on all but the last slide) and Done
 * (on the last). It never vibrates.
 */
public abstract class AppIntro extends AppCompatActivity {
    /**
     * Fixed, so that slide fragments restored after a re-creation find their pager again.
     */
    private static final int PAGER_ID = 0x00ff1001;

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout bar;
    private View separator;
    private TextView skipButton;
    private ImageButton nextButton;
    private TextView doneButton;
    private boolean progressButtonEnabled = true;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppIntro.this.onPageSelected(position);
            }
        });
        separator = new View(this);
        bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        skipButton = button("Skip", v -> onSkipPressed(getCurrentSlide()));
        bar.addView(skipButton);
        // A plain spacer sits between Skip and the progress buttons, where AppIntro shows its page
        // indicator dots.
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1f));
        nextButton = new ImageButton(this);
        nextButton.setBackgroundColor(Color.TRANSPARENT);
        nextButton.setContentDescription("Next");
        nextButton.setOnClickListener(v -> pager.setCurrentItem(currentPosition + 1));
        bar.addView(nextButton);
        doneButton = button("Done", v -> onDonePressed(getCurrentSlide()));
        bar.addView(doneButton);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) density));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (56 * density)));
        setContentView(root);
        updateButtons();
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(listener);
        return view;
    }

    private Fragment getCurrentSlide() {
        return slides.isEmpty() ? null : slides.get(currentPosition);
    }

    private void updateButtons() {
        boolean last = currentPosition >= slides.size() - 1;
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void setImageNextButton(Drawable drawable) {
        nextButton.setImageDrawable(drawable);
    }

    public void setDoneText(CharSequence text) {
        doneButton.setText(text);
    }

    public void setSkipText(CharSequence text) {
        skipButton.setText(text);
    }

    public void showSkipButton(boolean show) {
        skipButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        updateButtons();
    }

    /**
     * Kept for the callers; the stand-in has no vibration to turn off.
     */
    public void setVibrate(boolean vibrate) {
    }

    /**
     * Called when a slide becomes current; tells onSlideChanged the old and new slide.
     */
    protected void onPageSelected(int position) {
        Fragment old = getCurrentSlide();
        currentPosition = position;
        updateButtons();
        onSlideChanged(old, getCurrentSlide());
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }
}
