package app.resources;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ResourceIds {

    /**
     * These fields are mutable, so their values can change after class load.
     */
    public static int resourceIdFirst = 2131886084;

    public static int resourceIdSecond = 2131886085;

    /** The app settings shipped with the app (res/raw/app_settings.json). */
    public static int app_settings = app.main.R.raw.app_settings;
}
