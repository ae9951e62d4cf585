/*
 * Adapts a call to a Kotlin one-argument function: invoke casts its argument to Addon and forwards
 * it to AddonManagerImpl.invokeForAddon.
 */
package com.sky.core.player.sdk.addon;

import com.sky.core.player.addon.common.Addon;

import callbacks.AddonCallbackReceiver;

import kotlin.jvm.functions.Function1;

public final class AddonManagerFunction implements Function1 {
    public AddonManagerFunction(AddonCallbackReceiver receiver) {}

    @Override
    public final Object invoke(Object o) {
        // A non-Addon argument throws ClassCastException here.
        return AddonManagerImpl.invokeForAddon(null, (Addon) o);
    }
}
