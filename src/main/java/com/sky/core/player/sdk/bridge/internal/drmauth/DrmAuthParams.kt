/*
 * Holds extra headers sent with every DRM license request.
 */
package com.sky.core.player.sdk.bridge.internal.drmauth

internal data class DrmAuthParams(val drmHeaders: Map<String, String>)
