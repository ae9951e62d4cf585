/*
 * Clears every stored page through PageRepository.clearAllPages and suspends until that call
 * returns. The cleaner, eraser and remover implementations all delegate here.
 */
package com.dortano.feature.browse.events

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.PageRepository

@Instrumented
public class DeleteBrowseData public constructor(
    private val pageRepository: PageRepository
) {
    public suspend fun deleteBrowseData() {
        pageRepository.clearAllPages()
    }
}
