package legacydialog;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The icons of the legacy downloads drawer's rows (DownloadDrawerMenuFragment). In no file: written
 * from that caller; each is the drawer's placeholder icon.
 */
@Instrumented
public final class DialogIcons {

    private DialogIcons() {
    }

    public static int cancelIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
    public static int confirmIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
    public static int secondaryCancelIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
    public static int storageRetryIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
    public static int laterIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
    public static int retryIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
    public static int errorIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
    public static int playIcon = ui.legacydialog.R.drawable.drawer_placeholder_icon;
}
