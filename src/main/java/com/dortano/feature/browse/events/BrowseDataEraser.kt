/*
 * Contract for a suspending call that erases browse data.
 */
package com.dortano.feature.browse.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface BrowseDataEraser {
    public suspend fun deleteBrowseData()
}
