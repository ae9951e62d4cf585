/*
 * Turns Android activity and fragment lifecycle callbacks into analytics events posted through
 * NotificationCenter. register installs the single handler on the Application and gives the shared
 * fragment callbacks to the navigation instrumentation; deRegister removes the handler. While
 * tracking is enabled, onActivityCreated records a timestamp and queues a task that serialises the
 * launching intent to JSON, which may also post a deep-link event. onActivityResumed queues a task
 * that builds a screen view from those cached statics and then clears them. Fragment resumes,
 * visibility-hint changes and navigation destinations are posted as custom events.
 */
package com.conviva.apptracker.internal.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.conviva.apptracker.ConvivaAppAnalytics;
import com.conviva.apptracker.event.DeepLinkReceived;
import com.conviva.apptracker.event.ScreenView;
import com.conviva.apptracker.event.UnStructured;
import com.conviva.apptracker.internal.Contexts;
import com.conviva.apptracker.internal.appstartup.AppStartup;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.utils.NotificationCenter;
import com.conviva.instrumentation.tracker.NavigationInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ActivityLifecycleHandler
 **/
@Instrumented
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Intent JSON of the most recently created activity; the resume task copies it into the screen
     * view and then sets it to null, as deRegister also does.
     */
    private static String cachedActivityGetIntent;
    /**
     * Creation time paired with the resume time in the screen view; reset to 0 after each resume
     * task, so a resume with no create since then passes 0.
     */
    private static long cachedActivityOnCreateTimestamp;

    private static final String TAG = ActivityLifecycleHandler.class.getSimpleName();

    private static final AtomicReference<ActivityLifecycleHandler> sharedInstance = new AtomicReference<>();

    private ActivityLifecycleHandler() {
        //keep empty implementation
    }

    /**
     * The method is called when we need to stop the tracking.
     * It would unregister the callback.
     *
     * @param context the context used to deregister the activity lifecycle tracker
     */
    public static void deRegister(@NonNull final Context context) {
        // Same monitor as register and getInstance, so registering and deregistering cannot
        // interleave.
        synchronized (sharedInstance) {
            try {
                if (sharedInstance.get() != null) {
                    Contexts.getApplication(context).unregisterActivityLifecycleCallbacks(sharedInstance.get());
                }
            } catch (Exception e) {
                Logger.e(TAG, "Exception caught in deRegister :: " + e.getLocalizedMessage());
            } finally {
                // In finally so that it runs even when unregistering throws, leaving no instance,
                // so the next register installs the callbacks again.
                cachedActivityGetIntent = null;
                sharedInstance.set(null);
            }
        }
    }

    @NonNull
    public static ActivityLifecycleHandler getInstance() {
        // Creating the instance under the lock is what makes sharedInstance non-null, and register
        // then relies on that to skip repeated calls.
        synchronized (sharedInstance) {
            if (sharedInstance.get() == null) {
                sharedInstance.set(new ActivityLifecycleHandler());
            }
            return sharedInstance.get();
        }
    }

    @NonNull
    private static String getIntentJSON(final Intent intent, final String referrer) {
        JSONObject root = new JSONObject();

        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        root.put(key, bundle.get(key));
                    }
                }
                final String action = intent.getAction();
                if (action != null) {
                    root.put("action", action);
                }
                Set<String> categories = intent.getCategories();
                if (categories != null) {
                    Iterator<String> j = categories.iterator();
                    JSONArray cat = new JSONArray();
                    // Categories go to positions 0, 1, 2… in the set's iteration order.
                    int i = 0;
                    while (j.hasNext()) {
                        cat.put(i, j.next());
                        i++;
                    }
                    root.put("categories", cat);
                }

                final String uri = intent.getDataString();
                if (uri != null && !uri.isEmpty()) {
                    try {
                        // Launcher starts (ACTION_MAIN) and relaunches from recents
                        // (FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) are not reported as deep links,
                        // even when they carry data.
                        boolean isStartupIntent = Intent.ACTION_MAIN.equals(action);
                        // The masked value equals the flag only when that bit is set; flags with
                        // only other bits set mask to 0.
                        boolean launchedFromHistory = Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                        if (!isStartupIntent && !launchedFromHistory) {
                            // new URI throws on malformed text; that failure, or any failure while
                            // posting, falls to the catch, which keeps the raw string under data.
                            URI iUri = new URI(uri);
                            // A URI with no scheme, such as a bare path, posts nothing and is not
                            // written to the JSON.
                            if (iUri.getScheme() != null) {
                                DeepLinkReceived deepLinkReceived = new DeepLinkReceived(uri).referrer(referrer);
                                Map<String, Object> data = new HashMap<>();
                                data.put("event", deepLinkReceived);
                                NotificationCenter.postNotification("ConvivaDeepClickReporting", data);
                            }
                        }
                    } catch (Exception e) {
                        //incase uri is not valid
                        root.put("data", uri);
                    }
                }

                String type = intent.getType();
                if (type != null) {
                    root.put("type", type);
                }

                // getIdentifier exists only from API 29, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String identifier = intent.getIdentifier();
                    if (identifier != null) {
                        root.put("identifier", identifier);
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, "Method getIntentJSON raised an exception: " + e.getLocalizedMessage());
            }
        }

        return JSONObjectInstrumentation.toString(root);
    }

    /**
     * The method is called when we need to start the tracking
     *
     * @param context the context used to register the activity lifecycle tracker
     */
    public static void register(@NonNull final Context context) {
        try {
            synchronized (sharedInstance) {
                // Skipped once an instance exists, so repeated register calls do nothing until
                // deRegister clears it.
                if (sharedInstance.get() == null) {
                    Application application = Contexts.getApplication(context);
                    // getInstance takes the same lock again, which Java monitors allow, and
                    // creates the instance that both calls here operate on.
                    application.unregisterActivityLifecycleCallbacks(getInstance());
                    application.registerActivityLifecycleCallbacks(getInstance());
                    // Gives the navigation instrumentation the shared fragment callbacks, whose
                    // NavigationCallbacks methods below handle visibility-hint and destination
                    // changes.
                    NavigationInstrumentation.setNavigationCallbacks(ConvivaFragmentCallbacks.get());
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in register :: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        try {
            final long onCreateTimestamp = System.currentTimeMillis();
            // Set only while it is still 0, so the first activity creation seen provides the
            // app-start time.
            if (AppStartup.getAppOnCreateTimestamp() == 0L) {
                AppStartup.setAppOnCreateTimestamp(onCreateTimestamp);
            }
            if (ConvivaAppAnalytics.isTrackingEnabled()) {
                // Intent and referrer are read on the callback thread; only their serialisation
                // runs in the queued task.
                final Intent getIntent = activity.getIntent();
                String referrer = null;
                if (activity.getReferrer() != null) {
                    referrer = activity.getReferrer().toString();
                }
                Logger.d(TAG, "onActivityCreated : " + activity.getLocalClassName());
                // Effectively final copy so that the lambda can capture it.
                final String referrerCopy = referrer;
                Executor.executeSingleThreadExecutor("onActivityCreated", () -> {
                    cachedActivityOnCreateTimestamp = onCreateTimestamp;
                    cachedActivityGetIntent = getIntentJSON(getIntent, referrerCopy);
                });

                // The shared callbacks are removed before they are added, so the same manager
                // never holds them twice; true also covers child fragment managers.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(ConvivaFragmentCallbacks.get());
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(ConvivaFragmentCallbacks.get(), true);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Method onActivityCreated raised an exception : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        final long onResumedTimestamp = System.currentTimeMillis();
        // Like the create timestamp, only the first resume seen fills it.
        if (AppStartup.getAppOnResumeTimestamp() == 0L) {
            AppStartup.setAppOnResumeTimestamp(onResumedTimestamp);
        }

        if (ConvivaAppAnalytics.isTrackingEnabled()) {
            // Name and id are read from the activity before queuing, so the task does not hold on
            // to the activity.
            final String convivaScreenName = ScreenView.getConvivaScreenName(activity);
            final String screenId = ScreenView.getConvivaScreenId(activity);
            Executor.executeSingleThreadExecutor("onActivityResumed", () -> {
                try {
                    Logger.d(TAG, "onActivityResumed : " + convivaScreenName);
                    // If no create task has run since the last resume, the cached values are 0 and
                    // null here.
                    ScreenView sv = ScreenView.buildWithActivity(convivaScreenName, screenId, cachedActivityOnCreateTimestamp, onResumedTimestamp, cachedActivityGetIntent);
                    Map<String, Object> data = new HashMap<>();
                    data.put("event", sv);
                    NotificationCenter.postNotification("ConvivaScreenView", data);
                } catch (Exception e) {
                    Logger.e(TAG, "Method onActivityResumed raised an exception: " + e.getLocalizedMessage());
                }
                // Reset even when building the event failed, so a later resume with no new create
                // does not reuse this activity's intent.
                cachedActivityOnCreateTimestamp = 0L;
                cachedActivityGetIntent = null;
            });
        }
    }

    // --------------------------------------------------------------------------------------------//

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Not Using
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Not Using
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Not Using
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Not Using
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Not Using
    }

    @Instrumented
    private final static class ConvivaFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks implements NavigationInstrumentation.NavigationCallbacks {


        private static final AtomicReference<ConvivaFragmentCallbacks> callbacks = new AtomicReference<>();

        /**
         * The same object must be handed to unregisterFragmentLifecycleCallbacks for removal to
         * match, which is why every caller goes through this method.
         */
        public static ConvivaFragmentCallbacks get() {
            if (callbacks.get() == null) {
                callbacks.set(new ConvivaFragmentCallbacks());
            }
            return callbacks.get();
        }

        /**
         * Keeps, in list order, the names of fragments whose user-visible hint is true.
         */
        private List<String> getVisibleFragments(List<Fragment> list) {
            List<String> visibleFragmentsList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = list.get(i);
                if (fragment.getUserVisibleHint()) {
                    visibleFragmentsList.add(ScreenView.getFragmentName(fragment));
                }
            }
            return visibleFragmentsList;
        }

        /**
         * Joins visible names from the fragment's sibling list and then from its children with
         * commas, e.g. "A,B". For a NavHostFragment the activity's top-level manager is used as
         * the sibling list. A fragment with no activity, or any exception, gives an empty string.
         */
        private String getVisibleFragmentsString(Fragment fragment) {
            try {
                List<String> visibleFragmentsList = new ArrayList<>();
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    List<Fragment> list = new ArrayList<>();
                    // Matched by class name string, so no navigation library class is referenced
                    // here.
                    if (fragment.getClass().getName().equals("androidx.navigation.fragment.NavHostFragment")) {
                        list.addAll(activity.getSupportFragmentManager().getFragments());
                    } else if (fragment.getFragmentManager() != null) {
                        list.addAll(fragment.getFragmentManager().getFragments());
                    }
                    // The fragment itself is in its own manager's list, so its name appears here
                    // when its hint is true.
                    visibleFragmentsList.addAll(getVisibleFragments(list));
                    visibleFragmentsList.addAll(getVisibleFragments(fragment.getChildFragmentManager().getFragments()));
                }
                return String.join(",", visibleFragmentsList);
            } catch (Exception e) {
                Logger.e(TAG, "getVisibleFragmentsString: " + e.getMessage());
                return "";
            }
        }

        /**
         * Posts JSON such as {"destination":"home"} as a custom event; JSON errors are logged
         * inside the task.
         */
        private void sendComposeNavEvent(final String destination) {
            Executor.executeSingleThreadExecutor("sendComposeNavEvent", () -> {
                try {
                    JSONObject root = new JSONObject();
                    root.put("destination", destination);
                    UnStructured event = new UnStructured("conviva_compose_view", JSONObjectInstrumentation.toString(root));
                    Map<String, Object> data = new HashMap<>();
                    data.put("event", event);
                    NotificationCenter.postNotification("ConvivaCustomEvent", data);
                } catch (Exception e) {
                    Logger.e(TAG, "Runnable in sendComposeNavEvent: " + e.getMessage());
                }
            });

        }

        private void sendFragmentNotification(Fragment fragment) {
            // Only the name is read from this ScreenView, as the fragmentName field.
            final ScreenView screenView = ScreenView.buildWithFragment(ScreenView.getFragmentName(fragment), fragment.getTag());

            // Visible list and parent name are computed on the calling thread; only building the
            // JSON and posting happen in the queued task.
            final String visibleFragmentsList = getVisibleFragmentsString(fragment);
            // Parent is the parent fragment's name, else the host activity's screen name, else
            // empty; an empty list or parent is left out of the JSON.
            final String parentName = fragment.getParentFragment() != null ? ScreenView.getFragmentName(fragment.getParentFragment()) : fragment.getActivity() != null ? ScreenView.getConvivaScreenName(fragment.getActivity(), true) : "";

            Executor.executeSingleThreadExecutor("sendFragmentNotification", () -> {
                try {
                    JSONObject root = new JSONObject();
                    root.put("fragmentName", screenView.name);
                    if (!TextUtils.isEmpty(visibleFragmentsList)) {
                        root.put("visibleFragments", visibleFragmentsList);
                    }
                    if (!TextUtils.isEmpty(parentName)) {
                        root.put("parent", parentName);
                    }
                    Map<String, Object> data = new HashMap<>();
                    data.put("event", new UnStructured("conviva_fragment_view", JSONObjectInstrumentation.toString(root)));
                    NotificationCenter.postNotification("ConvivaCustomEvent", data);
                } catch (Exception e) {
                    Logger.e(TAG, "sendFragmentNotification Runnable " + e.getMessage());
                }
            });
        }

        /**
         * Failures are logged here so they never reach the instrumentation that calls this.
         */
        @Override
        public void onDestinationChanged(@NonNull String destination) {
            try {
                sendComposeNavEvent(destination);
            }catch (Exception e){
                Logger.e(TAG, "onDestinationChanged: "+e.getMessage());
            }
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentResumed(fm, f);
            try {
                // Needs both global tracking and fragment navigation tracking; a fragment whose
                // hint is false is not reported here, but onUserVisibleHint can report it once its
                // hint turns true.
                if (ConvivaAppAnalytics.isTrackingEnabled() && NavigationInstrumentation.isFragmentNavigationEnabled()) {
                    Logger.d(TAG, "onFragmentResumed : " + f.getClass().getSimpleName() + " ; parent=" + (f.getParentFragment() != null) + "  UserVisibleHint = " + f.getUserVisibleHint() + "  =    isVisible  = " + f.isVisible());
                    if (f.getUserVisibleHint()) {
                        sendFragmentNotification(f);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "Method onFragmentResumed raised an exception : " + e.getLocalizedMessage());
            }
        }

        @Override
        public void onUserVisibleHint(@Nullable Object any, boolean visible) {
            try {
                // Ignores false hints and non-Fragment arguments.
                if (ConvivaAppAnalytics.isTrackingEnabled() && visible) {
                    if (any instanceof Fragment) {
                        Fragment fragment = ((Fragment) any);
                        // isVisible keeps a fragment from being reported when its hint turns true
                        // while it is not actually shown.
                        if (fragment.isVisible()) {
                            sendFragmentNotification(fragment);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "onUserVisibleHint: " + e.getMessage());
            }

        }
    }


}
