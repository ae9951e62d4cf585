package launch;

import android.os.Trace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrace;

/**
 * The device's tracing as the app meets it while no trace is being recorded: an async section
 * begun again before it ended (the start-up begins its section on each run, and the start-up runs
 * again after sign-in) is not refused, where Robolectric's trace throws "Section is already
 * running". Named in robolectric.properties, as the device's part.
 */
@Implements(Trace.class)
public class DeviceTrace extends ShadowTrace {

    @Implementation
    protected static synchronized void beginAsyncSection(String sectionName, int cookie) {
    }

    @Implementation
    protected static synchronized void endAsyncSection(String sectionName, int cookie) {
    }
}
