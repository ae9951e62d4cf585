/*
 * Marker interface with no members, generic over RET_TYPE, which may be nullable.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
interface MethodLogScope<RET_TYPE: Any?>
