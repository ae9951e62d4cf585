/*
 * Resolves the Application behind any Context: the context itself if it is one, otherwise its
 * application context, and if neither is an Application it throws IllegalStateException.
 */
package com.conviva.apptracker.internal;

import android.app.Application;
import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class Contexts {

  private Contexts() {
  }

  public static Application getApplication(Context context) throws IllegalStateException {
    if (context instanceof Application) {
      return (Application) context;
    } else if (context.getApplicationContext() instanceof Application) {
      return (Application) context.getApplicationContext();
    } else {
      throw new IllegalStateException(
          "Could not find an Application in the given context: " + context);
    }
  }
}
