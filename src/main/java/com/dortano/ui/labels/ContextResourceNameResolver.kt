/*
 * Turns a string resource id into its entry name through the Context's resources; an unknown id
 * throws NotFoundException.
 */
package com.dortano.ui.labels

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ContextResourceNameResolver(private val context: Context) : ResourceNameResolver {
    override fun resolve(resId: Int): String {
        return context.resources.getResourceEntryName(resId)
    }
}
