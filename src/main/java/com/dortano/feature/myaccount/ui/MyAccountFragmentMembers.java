/*
 * Static setters that write injected dependencies straight into MyAccountFragment's fields, one
 * field per method, with no null checks or other logic.
 */
package com.dortano.feature.myaccount.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.offlinenotification.OfflineNotificationManager;
import com.dortano.feature.settings.ui.SettingsNavigationEvent;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.konamihandler.KonamiHandler;
import app.lifecycle.LifecycleBoundGuard;

@Instrumented
public final class MyAccountFragmentMembers {
    public static void setKonamiHandler(final MyAccountFragment fragment, final KonamiHandler konamiCodeInputHandler) {
        fragment.konamiCodeInputHandler = konamiCodeInputHandler;
    }
    
    /**
     * Writes the navigator field; setter names here do not follow field names, so match them by
     * the field each one assigns.
     */
    public static void setViewModelProvider(final MyAccountFragment fragment, final NavigationHandler<MyAccountNavigationEvent> navigator) {
        fragment.navigator = navigator;
    }
    
    public static void setOfflineNotificationListener(final MyAccountFragment fragment, final OfflineNotificationManager.Factory offlineNotificationManagerFactory) {
        fragment.offlineNotificationManagerFactory = offlineNotificationManagerFactory;
    }
    
    /**
     * Kept apart from navigator because this handler is typed for SettingsNavigationEvent rather
     * than MyAccountNavigationEvent.
     */
    public static void setSettingsViewModelProvider(final MyAccountFragment fragment, final NavigationHandler<SettingsNavigationEvent> settingsNavigator) {
        fragment.settingsNavigator = settingsNavigator;
    }
    
    /**
     * Stores a LifecycleBoundGuard in the eventTracker field.
     */
    public static void setPlanFormatter(final MyAccountFragment fragment, final LifecycleBoundGuard eventTracker) {
        fragment.eventTracker = eventTracker;
    }
}
