/*
 * Tests that use Images, Fonts or record stores call make first; any call after the first returns
 * at once. Record stores are kept in memory, so values saved by one test stay visible to later
 * tests in the same JVM.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

// Makes MicroEmulator's emulator context once per test JVM, as Headless.main does, with record stores in memory.
final class TestContext {
    private static boolean made;

    /**
     * The method is synchronized, so callers on several threads still make the context only once.
     */
    static synchronized void make() throws Exception {
        if (made) {
            return;
        }
        // The emulator field of Headless is private and is filled when a Headless is constructed,
        // so it is read by reflection.
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(new Headless());
        List params = new ArrayList();
        // The --rms memory option keeps record stores in memory instead of in files.
        params.add("--rms");
        params.add("memory");
        emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        made = true;
    }
}
