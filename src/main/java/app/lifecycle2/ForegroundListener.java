/*
 * Receives foreground changes and activity resumes, which ActivityForegroundTracker delivers
 * through its task manager.
 */
package app.lifecycle2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ForegroundListener {
  void onForegroundChanged(boolean inForeground);

  void onActivityResumed(@NonNull Activity activity);
}
