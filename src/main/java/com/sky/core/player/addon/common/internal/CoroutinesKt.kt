/*
 * Hands addon code marked InternalCoreAddonApi the dispatcher currently held by DispatcherHolder.
 */
package com.sky.core.player.addon.common.internal

import com.sky.core.player.addon.common.InternalCoreAddonApi
import h5.CoroutineDispatcher
import h5.DispatcherHolder

@InternalCoreAddonApi
fun getCoroutineDispatcher(): CoroutineDispatcher {
    return DispatcherHolder.dispatcher
}
