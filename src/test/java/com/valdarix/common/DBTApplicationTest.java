/*
 * Checks, under Robolectric, that the application the manifest names starts through: UserApp
 * serves that very app, DBTClient resolves each manager interface to the expected class, and keys,
 * channel and device id read back. A second test swaps Build's ABI arrays to cover a 32-bit
 * device, then checks that a play-time duration event lands in AppsFlyerLib's recorded events.
 * managerClass unwraps DBTClient's dynamic proxies by reading a field named obj from the
 * invocation handler, so both the assertions and that handler layout must stay in step.
 */
package com.valdarix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTAFManagerImp;
import com.valdarix.common.managers.DBTBuglyManager;
import com.valdarix.common.managers.DBTBuglyManagerImp;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.DBTPayManagerImp;
import com.valdarix.common.managers.DBTToutiaoManager;
import com.valdarix.common.managers.DBTToutiaoManagerTest;
import com.valdarix.common.managers.DBTUMManager;
import com.valdarix.common.managers.DBTUMManagerImp;
import com.valdarix.common.managers.FirebaseManager;
import com.valdarix.common.managers.FirebaseManagerTest;
import com.valdarix.common.managers.GDPRManager;
import com.valdarix.common.managers.GDPRManagerImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBTApplicationTest {

    /** The class a registered manager resolves to: the proxied Imp, or the Test fallback itself. */
    static Class<?> managerClass(Class<?> api) throws Exception {
        Object manager = DBTClient.getManager(api);
        // Only java.lang.reflect.Proxy instances are unwrapped; any other manager is reported as
        // its own class.
        if (!Proxy.isProxyClass(manager.getClass())) {
            return manager.getClass();
        }
        // getDeclaredField looks only at the handler's own class, not its superclasses, and throws
        // NoSuchFieldException if no field is named exactly obj, so the test fails instead of
        // returning a wrong class.
        Field target = Proxy.getInvocationHandler(manager).getClass().getDeclaredField("obj");
        target.setAccessible(true);
        return target.get(Proxy.getInvocationHandler(manager)).getClass();
    }

    @Test
    public void startRunsThroughFromTheManifest() throws Exception {
        // Identity, not equality: the Robolectric application object and UserApp's current app
        // must be the same instance.
        assertSame(RuntimeEnvironment.getApplication(), UserApp.curApp());
        assertTrue(UserApp.curApp() instanceof DBTApplication);

        // Five interfaces must resolve to their Imp classes and two to their Test classes; the
        // proxy wrapping makes no difference here because managerClass unwraps it.
        assertEquals(DBTAFManagerImp.class, managerClass(DBTAFManager.class));
        assertEquals(DBTUMManagerImp.class, managerClass(DBTUMManager.class));
        assertEquals(DBTBuglyManagerImp.class, managerClass(DBTBuglyManager.class));
        assertEquals(GDPRManagerImp.class, managerClass(GDPRManager.class));
        assertEquals(DBTPayManagerImp.class, managerClass(DBTPayManager.class));
        assertEquals(DBTToutiaoManagerTest.class, managerClass(DBTToutiaoManager.class));
        assertEquals(FirebaseManagerTest.class, managerClass(FirebaseManager.class));

        // Exact strings for both keys, while the channel is only checked for its google prefix and
        // the device id for being non-empty.
        assertEquals("standin-app-key", UserApp.getAppKey(UserApp.curApp()));
        assertEquals("standin-bugly-key", UserApp.getBuglyKey(UserApp.curApp()));
        assertTrue(UserApp.getUmengChannel().startsWith("google"));
        assertFalse(UserApp.getDeviceId(false).isEmpty());
    }

    /** Device info carries the CPU ABIs; play time goes to AppsFlyer under the game's name, its _olvn suffix dropped. */
    @Test
    public void cpuAbiAndPlayTimeAreReported() {
        // On the default Robolectric device the 64-bit list, joined with commas, is expected; the
        // swap below shows that the 32-bit list is used once the 64-bit one is empty.
        assertEquals(String.join(",", Build.SUPPORTED_64_BIT_ABIS), UserApp.getCpuAbi());
        String[] abis64 = Build.SUPPORTED_64_BIT_ABIS, abis32 = Build.SUPPORTED_32_BIT_ABIS;
        // Build's static arrays are shared by every test in the JVM, so the originals are saved
        // first and restored in finally even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", new String[0]); // a 32-bit device
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_32_BIT_ABIS", new String[]{"armeabi-v7a", "armeabi"});
        try {
            assertEquals("armeabi-v7a,armeabi", UserApp.getCpuAbi());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_64_BIT_ABIS", abis64);
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_32_BIT_ABIS", abis32);
        }

        // 250000 is expected back as af_revenue 2.5f, that is 250000 / 100000, filed under the key
        // com.game.
        BaseActivityHelper.onEventDuration("playtime", "com.game_olvn2", 250000);
        Map<String, Object> playTime = null;
        // The loop keeps overwriting playTime, so the last entry keyed com.game is the one
        // checked.
        for (Map.Entry<String, Map<String, Object>> e : AppsFlyerLib.events) {
            if ("com.game".equals(e.getKey())) playTime = e.getValue();
        }
        // af_revenue must be a boxed Float: assertEquals on Objects uses equals, and a Double 2.5
        // would not match.
        assertEquals(2.5f, playTime.get("af_revenue"));
        assertEquals("USD", playTime.get("af_currency"));
    }
}
