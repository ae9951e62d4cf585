// Stand-in for the tracing library's Trace helper under the renamed name tracing.a_2, which no
// registry serves: section and async-section tracing handed to android.os.Trace. Callers use
// h() = is tracing on, c(name) = begin section, f() = end section, a(name, cookie) = begin
// async section, d(name, cookie) = end async section. Names are cut to the platform's 127 chars.
package tracing;

import android.os.Build;
import android.os.Trace;

public final class a_2 {
    private static final int MAX_NAME_LENGTH = 127;

    private a_2() {
    }

    private static String cut(String name) {
        return name.length() <= MAX_NAME_LENGTH ? name : name.substring(0, MAX_NAME_LENGTH);
    }

    /** Whether the platform is recording a trace now (always false before API 29, which can't tell). */
    public static boolean h() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    public static void c(String sectionName) {
        Trace.beginSection(cut(sectionName));
    }

    public static void f() {
        Trace.endSection();
    }

    public static void a(String methodName, int cookie) {
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection(cut(methodName), cookie);
        }
    }

    public static void d(String methodName, int cookie) {
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.endAsyncSection(cut(methodName), cookie);
        }
    }
}
