/*
 * Subclassing TypeReference lets Kodein's type API read DrmProvider at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import org.kodein.type.TypeReference

internal class DrmProviderTypeToken : TypeReference<DrmProvider>()
