/*
 * Counts started activities across the app and, when the count rises from zero or falls back to
 * zero, tells Time that the app entered the foreground or background, but only while a callback is
 * set. A single lazily created instance is shared. setCallback and removeCallback switch these
 * notifications on and off under the same string-literal lock that the lifecycle methods use.
 */
package com.conviva.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.conviva.utils.Time;

public final class ProcessObserver implements Application.ActivityLifecycleCallbacks {
  public static synchronized ProcessObserver getInstance() {
    if (sInstance == null) {
      sInstance = new ProcessObserver();
    }
    return sInstance;
  }

  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  public void onActivityDestroyed(Activity activity) {
  }

  public void onActivityPaused(Activity activity) {
  }

  public void onActivityResumed(Activity activity) {
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  public void onActivityStarted(Activity activity) {
    mStartedCounter++;
    // Example: A starts (1, foreground), B starts (2, nothing), A stops (1, nothing), B stops (0,
    // background).
    if (mStartedCounter == 1) {
      synchronized ("ConvivaProcessObserver") {
        if (this.callback != null) {
          Time.onAppForeground();
        }
      }
    }
  }


  public void onActivityStopped(Activity activity) {

    mStartedCounter--;
    if (mStartedCounter == 0) {
      synchronized ("ConvivaProcessObserver") {
        if (this.callback != null) {
          Time.onAppBackground();
        }
      }
    }
  }

  public void removeCallback() {
    synchronized ("ConvivaProcessObserver") {
      this.callback = null;
    }
  }


  public void setCallback(Time callback) {
    synchronized ("ConvivaProcessObserver") {
      this.callback = callback;
    }
  }

  public static ProcessObserver sInstance = null;
  public int mStartedCounter = 0;
  public Time callback;
}
