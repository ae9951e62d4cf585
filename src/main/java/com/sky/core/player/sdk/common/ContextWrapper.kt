/*
 * Exposes two Context values: the held context and its application-level Context.
 */
package com.sky.core.player.sdk.common

import android.content.Context

interface ContextWrapper {
    val applicationContext: Context
    val context: Context
}
