package launch;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dortano.core.restart.ProcessRecreationTracker;
import com.dortano.feature.bootstrap.usecase.StartBootstrapUseCaseImpl;

import kotlinx.coroutines.sync.MutexKt;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import sun.misc.Unsafe;

/**
 * Each test starts as a process does on a device, with no start-up holding the bootstrap lock, with
 * a process lifecycle of its own, and with the app not yet marked as started.
 * Robolectric keeps a sandbox's statics from test to test, but clears the main looper between
 * tests: a test that ends while its app's start-up runs drops the start-up's queued work, so the
 * start-up's process-wide lock (a static) stays held for good, and every later start-up in that
 * sandbox waits on it. Before each test the lock is replaced by a new one, as a new process has: a
 * start-up left from an earlier test keeps the old lock, so its late release (or its wait for the
 * lock) never touches the lock of the test's own start-up. The process lifecycle (a static too)
 * would keep the counts and state that an earlier test's screens left (as a resumed process that
 * then sees no start or resume of the test's own screens, and that an app observing it reads as
 * in the background), so each test gets a new one, which launch/Device starts for its app. The
 * app's own mark that its start-up has finished (ProcessRecreationTracker, an object) is cleared,
 * so a screen opened before the test's start-up has finished goes back to the launcher.
 */
public final class DeviceProcessStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field field = StartBootstrapUseCaseImpl.class.getDeclaredField("mutex");
            // The field is static and final, so reflection cannot set it; Unsafe can.
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), MutexKt.Mutex(false));

            Field owner = ProcessLifecycleOwner.class.getDeclaredField("newInstance");
            Constructor<ProcessLifecycleOwner> constructor = ProcessLifecycleOwner.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            unsafe.putObjectVolatile(unsafe.staticFieldBase(owner), unsafe.staticFieldOffset(owner), constructor.newInstance());
            Field dispatcher = LifecycleDispatcher.class.getDeclaredField("initialized");
            dispatcher.setAccessible(true);
            ((AtomicBoolean) dispatcher.get(null)).set(false);
            Field started = ProcessRecreationTracker.class.getDeclaredField("initialized");
            started.setAccessible(true);
            started.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
