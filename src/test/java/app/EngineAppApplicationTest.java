/*
 * Checks that the application's foreground flag follows the lifecycle of the whole process. The
 * flag is false at start, true once an activity has started, and false again after the last
 * activity stops.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.app.batterysaver.activity.FullAdsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EngineAppApplicationTest {

    @Test
    public void foregroundFlagFollowsTheProcess() {
        EngineAppApplication app = (EngineAppApplication) RuntimeEnvironment.getApplication();
        // Android installs the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        assertFalse(app.isAppInForeground());

        ActivityController<FullAdsInfoActivity> screen = Robolectric.buildActivity(FullAdsInfoActivity.class).setup();
        // Lifecycle events are posted to the main looper, so it is run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isAppInForeground());

        screen.pause().stop();
        // The process lifecycle waits a short delay after the last stop before it counts the app
        // as in the background. Idling one second lets that delay pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(app.isAppInForeground());
    }
}
