/*
 * Turns the Kids browse menu item stream into an alias stream: each upstream item is passed on as
 * its alias, or as null when the item is null.
 */
package com.dortano.feature.browse.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import menu.DeeplinkMenuItem

class GetKidsBrowseMenuAliasImpl(private val getKidsBrowseMenuItem: GetRailSnapshotFlow) :
    StringKeyedUseCase {
    /**
     * The upstream flow is obtained here, but nothing is collected until the returned flow is
     * collected, once per collector.
     */
    override fun invoke(): Flow<String?> = KidsBrowseMenuAliasFlow(getKidsBrowseMenuItem.invoke())

    private class KidsBrowseMenuAliasFlow(private val flow: Flow<DeeplinkMenuItem?>) :
        Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) =
            flow.collect(
                KidsBrowseMenuAliasCollector(collector),
            )

        private class KidsBrowseMenuAliasCollector(private val collector: FlowCollector<String?>) :
            FlowCollector<DeeplinkMenuItem?> {
            override suspend fun emit(value: DeeplinkMenuItem?) {
                collector.emit(value?.alias)
            }
        }
    }
}
