/*
 * Supplies the ProfilesCreateEditViewModel on demand through a single get call.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal interface StateProvider {

    fun get(): ProfilesCreateEditViewModel
}
