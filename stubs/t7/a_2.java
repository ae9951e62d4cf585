// Stand-in for an obfuscated AndroidX Tracing class (renamed; no registry serves this name): the
// async trace sections Tracer opens and closes. It hands on to the platform's android.os.Trace.
package t7;

import android.os.Trace;

public final class a_2 {
    private a_2() {
    }

    /** Begins the async trace section named methodName with the given cookie. */
    public static void a(String methodName, int cookie) {
        Trace.beginAsyncSection(methodName, cookie);
    }

    /** Ends the async trace section named methodName with the given cookie. */
    public static void d(String methodName, int cookie) {
        Trace.endAsyncSection(methodName, cookie);
    }
}
