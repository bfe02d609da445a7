package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.AppBackend;
import billing.PlayStore;
import com.app.batterysaver.R;

/**
 * The host's part of starting the app (README: "Start the app"): Robolectric creates the Application from
 * the manifest, this launches the manifest's launcher activity, lets the main looper run, follows each
 * activity that the app starts and saves each screen it reaches as a PNG under target/screens/.
 * Not part of the test run; started alone with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Caps the screens saved, so an app that keeps starting activities still stops after the
     * eighth.
     */
    private static final int MAX_SCREENS = 8;
    /** What a new user taps on a screen that waits for them: Start on the splash, Skip on the onboarding. */
    private static final Map<String, Integer> NEW_USER_TAPS = Map.of(
            "com.app.batterysaver.activity.SplashActivityV3", R.id.layoutStart,
            "com.app.batterysaver.activity.PermissionActivity", R.id.skip);

    @Test
    public void start() throws Exception {
        // Started before the first activity, so requests made during its setup find the server
        // listening.
        AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        PlayStore.install(app);
        // Android installs the manifest's providers at process start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Only the first launcher is used; a manifest with none makes get(0) throw.
        Intent next = launch.setClassName(app, launchers.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 1; next != null && i <= MAX_SCREENS; i++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            // Advances the main looper's clock by 7 s, so work posted with a shorter delay runs
            // before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            File png = new File(dir, i + "-" + cls.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("Screen " + i + ": " + cls.getName() + " -> " + png.getAbsolutePath());
            next = nextScreen(app);
            Integer tap = NEW_USER_TAPS.get(cls.getName());
            // Taps only when the screen started nothing itself; an id absent from the layout makes
            // findViewById return null and this throw.
            if (next == null && tap != null && activity.findViewById(tap).isShown()) {
                System.out.println("  a new user taps " + app.getResources().getResourceEntryName(tap));
                activity.findViewById(tap).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
                next = nextScreen(app);
            }
        }
    }

    /** The next activity the app started, passing over ones without a component (system settings screens). */
    private static Intent nextScreen(Application app) {
        Intent next;
        do {
            // Each call removes the intent it returns, so skipped ones are gone for good.
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static void save(View decor, File png) throws Exception {
        // createBitmap rejects a zero size, so an unlaid decor gives 1 x 1; full screen here is
        // 720 x 1280 px (360 x 640 dp at 2x).
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
