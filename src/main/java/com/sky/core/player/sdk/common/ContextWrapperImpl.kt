/*
 * Wraps one Context and reads its applicationContext on every access instead of storing it.
 */
package com.sky.core.player.sdk.common

import android.content.Context

internal class ContextWrapperImpl(
    override val context: Context,
) : ContextWrapper {

    override val applicationContext: Context
        get() = context.applicationContext
}
