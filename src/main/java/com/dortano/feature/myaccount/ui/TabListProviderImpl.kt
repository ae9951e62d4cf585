/*
 * Builds the tab list by asking each supplied TabProvider for its tab, in the set's iteration
 * order.
 */
package com.dortano.feature.myaccount.ui

internal class TabListProviderImpl(
    private val providers: Set<@JvmSuppressWildcards TabProvider>
) : TabListProvider {
    override fun get(): List<MyAccountTab> = providers.toList().map { it.getTab() }
}
