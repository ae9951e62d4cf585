/*
 * Turns the nullable DeeplinkMenuItem flow from GetRailSnapshotFlow into a flow of node id
 * strings. It wraps the source in a custom Flow whose collector converts each item before passing
 * it downstream.
 */
package com.dortano.feature.browse.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import menu.DeeplinkMenuItem

internal class GetKidsBrowseNodeIdUseCaseImpl(
    private val getKidsBrowseMenuItem: GetRailSnapshotFlow,
) : GetKidsBrowseNodeIdUseCase {
    /**
     * The source flow is obtained here, but it is collected only when the returned flow is
     * collected, and again on each later collect call.
     */
    override fun invoke(): Flow<String?> = KidsBrowseNodeIdFlow(getKidsBrowseMenuItem.invoke())

    // Maps each emitted menu item to its node id, or null when there is no item.
    private class KidsBrowseNodeIdFlow(
        private val flow: Flow<DeeplinkMenuItem?>,
    ) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.collect(
                KidsBrowseNodeIdCollector(
                    collector = collector,
                ),
            )
        }

        private class KidsBrowseNodeIdCollector(
            private val collector: FlowCollector<String?>,
        ) : FlowCollector<DeeplinkMenuItem?> {
            override suspend fun emit(value: DeeplinkMenuItem?) {
                // A null item or a null nodeId emits null rather than being skipped, so there is
                // one emission downstream for each emission upstream.
                collector.emit(value = value?.nodeId?.value)
            }
        }
    }
}
