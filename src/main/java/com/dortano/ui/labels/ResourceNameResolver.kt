package com.dortano.ui.labels

import androidx.annotation.StringRes
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Resolves the R.string label id into its resource entry name.
 *
 */
@Instrumented
interface ResourceNameResolver {
    /**
     * Returns the entry name, not the string value, so it can be used as a label key.
     */
    fun resolve(@StringRes resId: Int): String
}
