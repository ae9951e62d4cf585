package launch;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Backend;

/**
 * The README's start command: it starts the stand-in backend (stubs/backend), which the app's
 * settings point at; Robolectric creates the Application that the manifest names (its onCreate,
 * injection and start-up tasks run); the device's network comes up and the process lifecycle
 * starts; then this starts the launcher activity, waits until its screen settles, prints the
 * screens (fragments) that are shown and the texts on them, and saves a screenshot to
 * program/target/screen.png. Not a test: surefire runs it only when it is asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramLauncher {

    /**
     * Runs before Robolectric creates the Application: the device's key store and the stand-in
     * backend are there from the start.
     */
    @BeforeClass
    public static void device() throws IOException {
        DeviceKeyStore.install();
        System.out.println("Stand-in backend: " + Backend.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        startProviders(app);
        Device.connectNetwork(app);
        Device.startProcessLifecycle(app);
        Device.installDecoders();

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("The manifest names no launcher activity yet: nothing is on the screen.");
            return;
        }
        Class<? extends Activity> activityClass =
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = startWithin(activityClass, main, 60_000);
        View root = activity.getWindow().getDecorView();
        settle(root, 5_000, 90_000);

        System.out.println("Screen of " + activityClass.getName() + ":");
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "  ");
        }
        print(root, "  ");
        save(root, new File(System.getProperty("program.out", "target"), "screen.png"));
    }

    /**
     * Starts the activity on the main thread; if its start still blocks after the given time, the
     * main thread is interrupted, so a start that waits forever ends with its stack instead.
     */
    private static Activity startWithin(Class<? extends Activity> activityClass, Intent intent, long millis) {
        Thread mainThread = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(millis);
                System.out.println("The launcher activity is still starting after " + millis / 1000 + " s: interrupting it.");
                mainThread.interrupt();
            } catch (InterruptedException finished) {
                // The activity started in time.
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
        try {
            return Robolectric.buildActivity(activityClass, intent).setup().get();
        } finally {
            watchdog.interrupt();
        }
    }

    /**
     * Runs the main thread until what the screen shows (its fragments, views and texts) has not
     * changed for the quiet time, or the longest time has passed: the start-up's calls to the
     * backend answer on other threads.
     */
    private static void settle(View root, long quietMillis, long longestMillis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long changed = start;
        String last = "";
        while (System.currentTimeMillis() - changed < quietMillis && System.currentTimeMillis() - start < longestMillis) {
            // Compose draws on the choreographer's frames, which come only as the looper's clock moves on.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            StringBuilder now = new StringBuilder();
            describe(root, now);
            now.append(Screen.INSTANCE.texts(root));
            if (!now.toString().equals(last)) {
                last = now.toString();
                changed = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(view.getClass().getName()).append(view instanceof TextView ? ((TextView) view).getText() : "").append(';');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void printFragments(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                System.out.println(indent + "[dialog " + fragment.getClass().getName() + "]");
                print(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), indent + "  ");
            } else if (fragment.isVisible()) {
                System.out.println(indent + "[" + fragment.getClass().getName() + "]");
                printFragments(fragment.getChildFragmentManager(), indent + "  ");
            }
        }
    }

    /**
     * A device starts the manifest's content providers (androidx.startup's initializers among them)
     * when the process starts; Robolectric starts them only when they are first asked for.
     */
    private static void startProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(provider.authority)) {
                System.out.println("Provider started: " + provider.name);
            }
        }
    }

    /** The texts on the screen: its text views' and its Compose content's (launch/Screen). */
    private static void print(View view, String indent) {
        for (String text : Screen.INSTANCE.texts(view)) {
            System.out.println(indent + text);
        }
    }

    private static void save(View root, File file) throws IOException {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
