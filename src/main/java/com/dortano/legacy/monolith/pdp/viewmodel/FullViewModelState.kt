/*
 * Singleton PdpState.DataState whose string form is "Full".
 */
package com.dortano.legacy.monolith.pdp.viewmodel

internal data object FullViewModelState : PdpState.DataState {
    override fun toString(): String = "Full"
}
