/*
 * Feeds each download list from the source flow through a BatchRequestTransform and collects the
 * result with a DownloadListCollector that writes to the given collector; both get the same
 * manager and sharedRef.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import kotlin.jvm.internal.r0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.x

@Instrumented
internal class InitBatchRequestsCoroutine(
  private val flow: Flow<List<DownloadItem>>,
  private val manager: DownloadSeasonPdpBatchManagerImpl,
) {
  suspend operator fun invoke(collector: FlowCollector<List<DownloadItem>>) {
    // Shared between the transform and the collector below
    val sharedRef = r0_2()
    // transformLatest cancels the previous transform block whenever a newer list arrives.
    flow
      .transformLatest(BatchRequestTransform(manager, sharedRef))
      .x()
      .collect(DownloadListCollector(manager, sharedRef, collector))
  }
}
