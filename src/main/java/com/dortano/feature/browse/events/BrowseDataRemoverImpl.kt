/*
 * Removes browse data by delegating to DeleteBrowseData, adding no logic of its own.
 */
package com.dortano.feature.browse.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class BrowseDataRemoverImpl(
    private val deleteBrowseData: DeleteBrowseData
) : BrowseDataRemover {

    override suspend fun deleteBrowseData() {
        deleteBrowseData.deleteBrowseData()
    }
}
