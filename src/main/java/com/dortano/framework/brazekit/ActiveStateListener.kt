/*
 * Single-method callback notified with the new boolean active state.
 */
package com.dortano.framework.brazekit

internal fun interface ActiveStateListener {
    fun onActiveChanged(isActive: Boolean)
}
