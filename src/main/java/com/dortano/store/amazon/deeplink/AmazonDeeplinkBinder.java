/*
 * Static setters that fill the two dependencies of AmazonDeeplinkCapabilityBroadcastReceiver, its
 * capabilities broadcaster and its use case that checks whether the user is signed in. Each call
 * writes one field and has no other effect, so the receiver's fields must be visible from this
 * package.
 */
package com.dortano.store.amazon.deeplink;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;

import deeplinks.DeeplinkCapabilitiesBroadcaster;

@Instrumented
public final class AmazonDeeplinkBinder {
  /**
   * Replaces the receiver's broadcaster.
   */
  public static void bindCapabilities(AmazonDeeplinkCapabilityBroadcastReceiver receiver,
      DeeplinkCapabilitiesBroadcaster capabilities) {
    receiver.deeplinkCapabilitiesBroadcaster = capabilities;
  }

  /**
   * Replaces the receiver's authentication check.
   */
  public static void bindAccountUseCase(AmazonDeeplinkCapabilityBroadcastReceiver receiver,
      IsUserAuthenticatedUseCase accountUseCase) {
    receiver.isUserAuthenticatedUseCase = accountUseCase;
  }
}
