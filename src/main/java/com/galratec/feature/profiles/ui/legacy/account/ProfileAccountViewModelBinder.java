/*
 * Static setters that each assign one dependency directly to a field of AccountPasswordFragment,
 * without checks, so null is stored unchanged. The target field follows the parameter type:
 * setSubtitleLabels writes the LabelResolver to labelsAccessibility, setTitleLabels writes labels,
 * setAnalyticsHelper writes the PersonaFocusCallback to navigation, and setOfflineNotifications
 * writes the OfflineNotificationManager factory.
 */
package com.galratec.feature.profiles.ui.legacy.account;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.offlinenotification.OfflineNotificationManager;

import velsavel.PersonaFocusCallback;

@Instrumented 
public final class ProfileAccountViewModelBinder {
  public static void setSubtitleLabels(AccountPasswordFragment fragment, com.dortano.ui.labels.LabelResolver labelsAccessibility){
    fragment.labelsAccessibility = labelsAccessibility;
  }
  public static void setTitleLabels(AccountPasswordFragment fragment, com.dortano.ui.labels.Labels labels){
    fragment.labels = labels;
  }
  public static void setAnalyticsHelper(AccountPasswordFragment fragment, PersonaFocusCallback navigation){
    fragment.navigation = navigation;
  }
  public static void setOfflineNotifications(AccountPasswordFragment fragment, OfflineNotificationManager.Factory offlineNotificationManagerFactory){
    fragment.offlineNotificationManagerFactory = offlineNotificationManagerFactory;
  }
}
