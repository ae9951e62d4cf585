/*
 * Base broadcast receiver that injects its dependencies lazily, on the first onReceive call. It
 * fetches the generated component for the Context, casts it to DateTimeReceiverComponent and
 * injects this instance as a DateTimeChangedBroadcastReceiver. A subclass of any other type
 * therefore fails that checked cast at injection time.
 */
package com.dortano.core.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class InjectedBroadcastReceiver extends BroadcastReceiver{
  /**
   * Volatile, so a thread that reads true also sees the finished injection without taking the
   * lock.
   */
  private volatile boolean injected = false;

  private final Object lock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    injectIfNeeded(context);

  }

  protected void injectIfNeeded(Context context) {
    // Double-checked so the receiver is injected only once
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          DateTimeReceiverComponent receiverInjector = (DateTimeReceiverComponent) BroadcastReceiverComponentManager.generatedComponent(context);
          DateTimeChangedBroadcastReceiver receiver = (DateTimeChangedBroadcastReceiver) UnsafeCasts.unsafeCast(this);
          receiverInjector.injectReceiver(receiver);
          injected = true;
        }
      }
    }

  }
}
