/*
 * Declares an advertising addon that asks for in-stream ads for a live request through a
 * coroutine-style call taking a Continuation.
 */
package com.sky.core.player.addon.common;

import com.sky.core.player.addon.common.ads.LiveAdRequestParameters;

import kotlin.coroutines.Continuation;

public interface ClientSideAdInsertion extends AdvertisingAddon {
    Object getInstreamCSAIAds(LiveAdRequestParameters simpleLiveAdRequest, Continuation continuation);

    @Override
    Object invokeAction(int action, Object... args);
}
