/*
 * A single-method callback for a selected item, usable as a lambda.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
fun interface ItemSelectionListener {
    fun onItemSelected(selectedItem: String)
}
