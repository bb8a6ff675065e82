/*
 * Runs the app's start-up under Robolectric on a device where the shell is recorded as the
 * installer, then calls three methods of the updates channel through the engine's messenger and
 * prints each reply. The installer is set before the activity is built.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.BinaryMessenger;
import ru.norvomex.norvomex_seller.MainActivity;

/**
 * Starts the app as Android would, then plays the Dart side on the "ru.norvomex/updates" channel.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // The device's part: the app was installed by the shell, not by a store.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setInstallSourceInfo("ru.norvomex.norvomex_seller", "com.android.shell", "com.android.shell");
        // setup() drives the activity through create, start and resume, and get() returns it;
        // activity.engine is read only after that.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = activity.engine.messenger;
        // Each method is called with null arguments, and the Reply returned by invokeMethod is
        // printed as it is.
        for (String method : new String[] {"info", "canInstall", "downloadState"}) {
            System.out.println(method + ": " + dart.invokeMethod("ru.norvomex/updates", method, null));
        }
    }
}
