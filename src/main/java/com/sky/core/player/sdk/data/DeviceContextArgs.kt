/*
 * Pairs an Android Context with a Configuration so both pass together.
 */
package com.sky.core.player.sdk.data

import android.content.Context

data class DeviceContextArgs(val context: Context, val config: Configuration)
