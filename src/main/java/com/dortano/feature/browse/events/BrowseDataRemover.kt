/*
 * Contract for a suspending call that removes browse data.
 */
package com.dortano.feature.browse.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface BrowseDataRemover {
    public suspend fun deleteBrowseData()
}
