package app.lifecycle2;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Provides an interface for classes which include logic for determining whether the user has
 * entered or exited the app.
 */
@Instrumented
public interface ForegroundTracker {
  boolean isForeground();

  void addListener(@NonNull ForegroundListener foregroundListener);
}
