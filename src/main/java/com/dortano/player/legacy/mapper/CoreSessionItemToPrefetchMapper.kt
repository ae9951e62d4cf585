/*
 * Declares the contract for mapping a core session item to a prefetch item, which may be null.
 */
package com.dortano.player.legacy.mapper

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.prefetch.PrefetchSessionItem

@Instrumented
interface CoreSessionItemToPrefetchMapper {
    suspend fun map(coreSessionItem: CoreSessionItem): PrefetchSessionItem?
}
