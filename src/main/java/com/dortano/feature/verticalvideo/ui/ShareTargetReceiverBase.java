/*
 * Base broadcast receiver whose onReceive injects members into this instance as a
 * VerticalVideoShareTargetBroadcastReceiver, with double-checked locking so concurrent broadcasts
 * inject once.
 */
package com.dortano.feature.verticalvideo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class ShareTargetReceiverBase extends BroadcastReceiver {
  /**
   * Volatile so the unlocked first check sees a write made under the lock.
   */
  private volatile boolean injected = false;
  private final Object lock = new Object();

  protected void inject(Context context) {
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          ((ShareTargetReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectReceiver((VerticalVideoShareTargetBroadcastReceiver) UnsafeCasts.unsafeCast(this));
          // Set only after injection returns, so a failed injection is retried on the next
          // broadcast.
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}
