package ui.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.drawerlayout.widget.DrawerLayout;

import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ids.ViewIds;
import mvp.BasePresenter;
import mvp.MvpView;

/**
 * The drawer base inflates its layout and finds its views through the numeric ids of ViewIds,
 * which the build pins in res/values/public.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDrawerActivityTest {

    public static class DrawerActivity extends BaseDrawerActivity<MvpView, BasePresenter<MvpView>> {
        @Override
        public BasePresenter<MvpView> createPresenter() {
            return new BasePresenter<MvpView>() {};
        }
    }

    @Test
    public void findsItsViewsByTheFixedIds() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();

        assertNotNull(activity.findViewById(ViewIds.content_frame));
        assertSame(activity.toolbar, activity.findViewById(ViewIds.toolbar));
        assertNotNull(activity.getSupportActionBar());
        DrawerLayout drawer = activity.findViewById(ViewIds.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
    }
}
