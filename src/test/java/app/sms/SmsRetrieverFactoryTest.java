package app.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The factory's client asks Play services to start the SMS retriever; on a device without them
 * (Robolectric's) the task fails with the API unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsRetrieverFactoryTest {

    @Test
    public void startingTheRetrieverReachesPlayServices() throws Exception {
        Task<Void> task = SmsRetrieverFactory.create(RuntimeEnvironment.getApplication()).startSmsRetrieverTask();
        for (int i = 0; i < 50 && !task.isComplete(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(task.getException() instanceof ApiException);
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, ((ApiException) task.getException()).getStatusCode());
    }
}
