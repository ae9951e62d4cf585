package launch;

import androidx.compose.ui.platform.AndroidUiDispatcher;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import kotlin.Lazy;
import kotlin.coroutines.ContinuationInterceptor;

/**
 * Each test starts as a process does on a device, with Compose's main-thread dispatcher running.
 * Robolectric keeps that dispatcher (a static) from test to test, but clears the main looper
 * between tests: a test that ends while the dispatcher's run or frame is queued there leaves it
 * marked as scheduled for good, its work never runs, and no later test's Compose screen
 * recomposes. Before each test the dispatcher is marked as not scheduled, so its next dispatch
 * schedules it again (and runs the work it still holds).
 */
public final class DeviceUiThread implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            if (!((Lazy<?>) field("Main$delegate").get(null)).isInitialized()) return;
            Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
            synchronized (field("lock").get(dispatcher)) {
                field("scheduledTrampolineDispatch").setBoolean(dispatcher, false);
                field("scheduledFrameDispatch").setBoolean(dispatcher, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) throws ReflectiveOperationException {
        Field field = AndroidUiDispatcher.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
