/*
 * Returns the given context unchanged, applying no checks or conversion.
 */
@file:fo0.b_2

package com.dortano.ui.core

import android.content.Context

public fun validateContext(context: Context): Context {
    return context
}
