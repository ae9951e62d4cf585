/*
 * Exposes the programmaticAdId lookup that AdData.toString logs as an internal extension property.
 */
@file:JvmName("AdDataKt")

package com.sky.core.player.common.ads

import com.sky.core.player.common.metadata.findLastFreewheelExtension

internal val AdData.programmaticAdId: String?
    get() = extensions.findLastFreewheelExtension()?.marketUnifiedAdIdParameter?.programmaticAdId
