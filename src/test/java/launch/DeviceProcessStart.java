package launch;

import com.dortano.feature.bootstrap.usecase.StartBootstrapUseCaseImpl;

import kotlinx.coroutines.sync.Mutex;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Each test starts as a process does on a device, with no start-up holding the bootstrap lock.
 * Robolectric keeps a sandbox's statics from test to test, but clears the main looper between
 * tests: a test that ends while its app's start-up runs drops the start-up's queued work, so the
 * start-up's process-wide lock (a static) stays held for good, and every later start-up in that
 * sandbox waits on it. Before each test the lock of the process that is gone is released.
 */
public final class DeviceProcessStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field field = StartBootstrapUseCaseImpl.class.getDeclaredField("mutex");
            field.setAccessible(true);
            Mutex mutex = (Mutex) field.get(null);
            if (mutex.isLocked()) {
                mutex.unlock(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
