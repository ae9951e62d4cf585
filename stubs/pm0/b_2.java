// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the accessor of
// entry points. b() answers the entry point from the application's component, which the
// application (a ym0.c_2) holds and which implements every entry point installed in it.
package pm0;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static <T> T b(Context context, Class<T> entryPoint) {
        Object application = context.getApplicationContext();
        if (!(application instanceof ym0.c_2)) {
            throw new IllegalStateException("The application holds no component: " + application);
        }
        return entryPoint.cast(((ym0.c_2) application).x());
    }
}
