/*
 * Implemented by the component that BroadcastReceiverComponentManager returns for the receiver's
 * context.
 */
package com.dortano.store.amazon.deeplink;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AmazonDeeplinkInjector {
  void injectReceiver(AmazonDeeplinkCapabilityBroadcastReceiver receiver);
}
