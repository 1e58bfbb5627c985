/*
 * Checks install reporting: uploadDownAndOpenInThread sends report type 1, plus type 5 when a
 * stored install version marks an update, to the StandinServer. Each report is marked done in
 * SharedPreferences only after the server accepts it. Each test stores its own install version, so
 * reports() can pick this test's requests out of everything the server recorded. setUp adds one
 * more package to Robolectric's PackageManager so that the report's installs field has a known
 * value.
 */
package com.valdarix.common;

import static com.valdarix.common.StandinTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.standin.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTUploadInstallInfoTest {
    /**
     * SharedPreferences keys that hold "1" once the matching report is accepted; reported() reads
     * them with "0" as the default.
     */
    private static final String INSTALL = "DBT_UploadDownAndOpen", UPDATE = "DBT_Update_UploadDownAndOpen_1.0";
    private StandinServer server;

    @Before
    public void setUp() throws Exception {
        server = StandinTests.startServer();
        // installAndUpdateAreReportedOnce expects the installs field to equal exactly this package
        // name.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(UserApp.curApp().getPackageManager()).installPackage(other);
    }

    @After
    public void tearDown() {
        // server stays null if startServer threw, and then there is nothing to stop.
        if (server != null) server.stop();
    }

    /** The app updated from installVersion: its start reports type 1 and type 5. */
    private void startAfterUpdateFrom(String installVersion) {
        // The key is spelled as given and must match the one the upload code reads to detect an
        // update.
        SharedPreferencesUtil.setString(UserApp.curApp(), "user_installVersio", installVersion);
        BaseActivityHelper.uploadDownAndOpenInThread(UserApp.curApp());
    }

    /** Reports type 1 and 5 from this test's app (told apart by its install version; type 3 is AppsFlyer's own). */
    private List<StandinServer.Received> reports(String installVersion) {
        List<StandinServer.Received> out = new ArrayList<>();
        for (StandinServer.Received r : server.received(StandinServer.INSTALL_REPORT)) {
            // Matching on instver ignores requests carrying the other test's install version,
            // which may still be arriving.
            if (installVersion.equals(r.fields.get("instver")) && !"3".equals(r.fields.get("reqtype"))) out.add(r);
        }
        return out;
    }

    private List<String> types(String installVersion) {
        List<String> out = new ArrayList<>();
        for (StandinServer.Received r : reports(installVersion)) out.add(r.fields.get("reqtype"));
        // Sorted so the order in which the reports arrive does not matter.
        Collections.sort(out);
        return out;
    }

    private static boolean reported(String key) {
        return "1".equals(SharedPreferencesUtil.getString(UserApp.curApp(), key, "0"));
    }

    /** Type 1 and, after an update, type 5 are sent with the app's data; once accepted, the next start sends none. */
    @Test
    public void installAndUpdateAreReportedOnce() throws Exception {
        startAfterUpdateFrom("0.9");
        // The second start runs only after both keys read "1", so it must send nothing; the list
        // still holding exactly one 1 and one 5 proves it.
        await(20000, "accepted reports", () -> reported(INSTALL) && reported(UPDATE));
        startAfterUpdateFrom("0.9");
        assertEquals(Arrays.asList("1", "5"), types("0.9"));
        StandinServer.Received r = reports("0.9").get(0);
        assertEquals(UserApp.curApp().getPackageName(), r.fields.get("pkgname"));
        assertEquals("com.other.game", r.fields.get("installs"));
    }

    /** A refused report (resultCode -1) is sent again on the code's schedule (every 60 s) until accepted. */
    @Test
    public void refusedReportIsRetriedUntilAccepted() throws Exception {
        // While failing is on, every report is refused; once the first two have arrived failing is
        // cleared, and the code's own retry sends both again, giving 1, 1, 5, 5 after sorting.
        server.setFailing(StandinServer.INSTALL_REPORT, true);
        startAfterUpdateFrom("0.8");
        await(20000, "refused reports", () -> types("0.8").size() == 2);
        server.setFailing(StandinServer.INSTALL_REPORT, false);
        // The 90 s wait covers one 60 s retry interval plus request time.
        await(90000, "retried reports", () -> reported(INSTALL) && reported(UPDATE));
        assertEquals(Arrays.asList("1", "1", "5", "5"), types("0.8"));
    }
}
