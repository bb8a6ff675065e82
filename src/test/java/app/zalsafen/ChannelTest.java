/*
 * Drives the updates channel as Dart would, through Harness.call on a freshly started
 * MainActivity, and checks the replies for info, canInstall, openInstallSettings,
 * acknowledgeUpdate and an unknown method. Device conditions are changed through Robolectric's
 * package manager and the app's shared preferences between calls. One test detaches the plugin
 * from the activity to show that activity-bound methods then refuse. Each test starts from
 * Harness.start(), which resets the download service's static state.
 */
package app.zalsafen;

import static app.zalsafen.Harness.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.norvomex.norvomex_seller.MainActivity;

/** The start and the channel's info and settings jobs, through MainActivity and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        activity = Harness.start();
    }

    @Test
    public void infoTellsTheRunningVersionAndWhetherTheUpdateIsInstalled() {
        // The info reply is a map; versionCode comes back as a Long, and sdk is the Robolectric
        // API level the test expects, 35.
        Map info = (Map) call(activity, "info", null).result;
        assertEquals(true, info.get("enabled"));
        assertEquals(Harness.PACKAGE, info.get("packageName"));
        assertEquals("1.0.0", info.get("versionName"));
        assertEquals(1L, info.get("versionCode"));
        assertEquals(35, info.get("sdk"));
        assertEquals(false, info.get("updateInstalled"));

        // commit() writes synchronously, so the next call already sees target 1, the running
        // versionCode, and info reports updateInstalled as true.
        activity.getSharedPreferences("norvomex-update", Context.MODE_PRIVATE).edit().putLong("target", 1).commit();
        assertEquals(true, ((Map) call(activity, "info", null).result).get("updateInstalled"));
    }

    @Test
    public void directUpdatesOffAnswerOnlyInfo() {
        // Switching the installer away from the shell turns info's enabled flag off, and other
        // methods are refused with UPDATE_UNAVAILABLE.
        Harness.packageManager().setInstallSourceInfo(Harness.PACKAGE, "com.android.vending", "com.android.vending");
        assertEquals(false, ((Map) call(activity, "info", null).result).get("enabled"));
        assertEquals("UPDATE_UNAVAILABLE", call(activity, "canInstall", null).errorCode);

        Harness.packageManager().setInstallSourceInfo(Harness.PACKAGE, "com.android.shell", "com.android.shell");
        // With the shell as installer again, setting the DIRECT_UPDATES meta-data to false
        // disables updates the same way.
        Harness.packageManager().getInternalMutablePackageInfo(Harness.PACKAGE).applicationInfo.metaData
                .putBoolean("ru.norvomex.DIRECT_UPDATES", false);
        assertEquals(false, ((Map) call(activity, "info", null).result).get("enabled"));
        assertEquals("UPDATE_UNAVAILABLE", call(activity, "acknowledgeUpdate", null).errorCode);
    }

    @Test
    public void canInstallAsksThePackageManager() {
        // Robolectric reports false until the test grants install permission, and the channel
        // passes that answer through unchanged.
        assertEquals(false, call(activity, "canInstall", null).result);
        Harness.packageManager().setCanRequestPackageInstalls(true);
        assertEquals(true, call(activity, "canInstall", null).result);
    }

    @Test
    public void openInstallSettingsStartsTheAppsUnknownSourcesScreen() {
        host.Reply reply = call(activity, "openInstallSettings", null);
        assertTrue(reply.answered && reply.errorCode == null);
        // The next recorded started activity must be the unknown-sources settings screen for this
        // package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started.getAction());
        assertEquals(Uri.parse("package:" + Harness.PACKAGE), started.getData());

        ((ZalsaFenPlugin) activity.engine.plugins.get(0)).onDetachedFromActivity();
        // Once the plugin is detached from the activity, the call errors and no activity is
        // started.
        assertEquals("UPDATE_UNAVAILABLE", call(activity, "openInstallSettings", null).errorCode);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void acknowledgeUpdateRemovesTheTarget() {
        activity.getSharedPreferences("norvomex-update", Context.MODE_PRIVATE).edit().putLong("target", 2).commit();
        host.Reply reply = call(activity, "acknowledgeUpdate", null);
        assertTrue(reply.answered && reply.errorCode == null);
        // acknowledgeUpdate succeeds with no error and removes the stored target key, not just its
        // value.
        assertFalse(activity.getSharedPreferences("norvomex-update", Context.MODE_PRIVATE).contains("target"));
    }

    @Test
    public void anUnknownMethodIsNotImplemented() {
        // A method name the plugin does not handle is answered as not implemented rather than with
        // an error.
        assertTrue(call(activity, "reboot", null).notImplemented);
    }
}
