/*
 * Reads one BelnoVan value from the logging stream and reports whether any experiment targets a
 * fixed name.
 */
package com.dortano.feature.abtesting.usecase

import kotlinx.coroutines.flow.first

internal class IsFluxEnhancedUserImpl(private val getBelnoVan: GetBelnoVan) : IsFluxEnhancedUser {

    override suspend operator fun invoke(): Boolean {
        val belnoVan = getBelnoVan().first()
        // The match ignores case; a null config, null experiments or no match gives false.
        return belnoVan?.experiments?.any {
            it.target.equals(CAPABILITIES_OVERRIDE_TARGET, ignoreCase = true)
        } == true
    }

    private companion object {
        private const val CAPABILITIES_OVERRIDE_TARGET = "x-skyott-capabilitiesoverride"
    }
}
