/*
 * Base screen for the app's MVP activities. onCreate inflates the toolbar-and-container layout,
 * and subclasses call setupToolbar and then showFragment to fill the single content frame. The up
 * arrow is routed to back navigation, so it pops the fragment back stack the same way the back key
 * does.
 */
package activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import mvp.BasePresenter;
import mvp.MvpActivity;
import mvp.Presenter;

/**
 * Activity with a toolbar above one fragment container (ViewIds.content_frame). Its presenter is
 * an empty one unless a subclass gives its own.
 */
public abstract class BaseActivity extends MvpActivity<Object, Presenter<Object>> {

    @Override
    public Presenter<Object> createPresenter() {
        return new BasePresenter<Object>() {};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_base);
    }

    /**
     * Makes the toolbar the action bar, with an up arrow that acts as back.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Replaces the container's fragment; the class name is its tag and back stack name.
     */
    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // Replace removes whatever fragment sits in the container. Using the class name as the tag
        // lets findFragmentByTag locate the fragment, and two instances of one class share that
        // tag.
        transaction.replace(ViewIds.content_frame, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
