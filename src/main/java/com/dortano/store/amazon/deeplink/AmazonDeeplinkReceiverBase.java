/*
 * Base for AmazonDeeplinkCapabilityBroadcastReceiver that injects the receiver's fields when the
 * first broadcast arrives, because a BroadcastReceiver gets a Context only in onReceive. The
 * component is looked up from that context. A lock with a volatile flag lets broadcasts delivered
 * at the same time share one injection.
 */
package com.dortano.store.amazon.deeplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class AmazonDeeplinkReceiverBase extends BroadcastReceiver {
  /**
   * Volatile, so a thread that reads true also sees the fields written during injection. It is set
   * only after injection returns, so if the injector throws, the next broadcast tries again.
   */
  private volatile boolean injected = false;

  /**
   * A private monitor, so no outside code can hold this lock.
   */
  private final Object lock = new Object();

  protected void injectOnce(Context context) {
    // double-checked so concurrent broadcasts inject only once
    if (!injected) {
      synchronized (lock) {
        if (!injected) {
          AmazonDeeplinkInjector injector = ((AmazonDeeplinkInjector) (BroadcastReceiverComponentManager.generatedComponent(context)));
          injector.injectReceiver(((AmazonDeeplinkCapabilityBroadcastReceiver) (UnsafeCasts.unsafeCast(this))));
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A subclass that overrides onReceive gets its fields only if it calls this method first.
    injectOnce(context);
  }
}
