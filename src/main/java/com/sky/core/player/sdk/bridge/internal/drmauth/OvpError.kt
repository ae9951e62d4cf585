/*
 * Holds the error code and optional text from an OVP or fallback error.
 */
package com.sky.core.player.sdk.bridge.internal.drmauth

internal data class OvpError(val errorCode: String, val description: String?)
