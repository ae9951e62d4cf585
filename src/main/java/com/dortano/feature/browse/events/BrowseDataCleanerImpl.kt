/*
 * Deletes browse data by delegating to DeleteBrowseData, adding no logic of its own.
 */
package com.dortano.feature.browse.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public class BrowseDataCleanerImpl(
    private val deleteBrowseData: DeleteBrowseData
) : BrowseDataCleaner {

    override suspend fun deleteBrowseData() {
        deleteBrowseData.deleteBrowseData()
    }
}
