/*
 * Base for drawer-style MVP activities. onCreate sets the content layout, finds the toolbar and
 * drawer, locks the drawer closed and installs the toolbar as the action bar. Fragments are
 * swapped into the content frame, and the one shown last gets the first chance to handle back
 * presses, including those from the toolbar's home button.
 */
package ui.drawer;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import mvp.MvpActivity;
import app.ids.LayoutIds;
import app.ids.ViewIds;
import mvp.BaseMvpFragment;
import mvp.BasePresenter;
import mvp.MvpView;

/**
 * Base activity for a drawer navigation view
 */
public abstract class BaseDrawerActivity<V extends MvpView, P extends BasePresenter<V>> extends MvpActivity<V, P> {
	
	private DrawerLayout drawerLayout;
	Toolbar toolbar;
	private BaseMvpFragment currentFragment;
	
	private void lockDrawer() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	protected int getContentLayoutId() {
		return LayoutIds.rr_activity_main;
	}

	protected void showFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (addToBackStack) {
			// The fragment's class name names the back-stack entry and, below, also tags the
			// fragment.
			transaction.addToBackStack(fragment.getClass().getName());
		}
		// The cast requires a BaseMvpFragment. The fragment is recorded before commit so that a
		// back press right after already reaches it.
		setCurrentFragment((BaseMvpFragment) fragment);
		transaction.replace(ViewIds.content_frame, fragment, fragment.getClass().getName());
		transaction.commit();
	}

	protected void setCurrentFragment(BaseMvpFragment fragment) {
		currentFragment = fragment;
	}

	/**
	 * getSupportActionBar returns null until onCreate has called setSupportActionBar, so call this
	 * only after that.
	 */
	protected void setupActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// A fragment that returns true from handleBackPressed consumes the press, and the activity
		// does nothing more.
		if (currentFragment == null || !currentFragment.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getContentLayoutId());
		
		toolbar = findViewById(ViewIds.toolbar);
		drawerLayout = findViewById(ViewIds.drawer_layout);
		
		lockDrawer();
		setSupportActionBar(toolbar);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
			// The home button acts as back, yet the result of super is still returned.
			onBackPressed();
        }
		return super.onOptionsItemSelected(item);
	}
}
