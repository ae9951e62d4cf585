/*
 * Singleton PdpState.DataState whose string form is "Minimal".
 */
package com.dortano.legacy.monolith.pdp.viewmodel

internal data object MinimalViewModelState : PdpState.DataState {
    override fun toString(): String = "Minimal"
}
