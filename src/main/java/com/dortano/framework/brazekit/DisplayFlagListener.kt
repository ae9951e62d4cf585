/*
 * Receives changes to whether Braze messages may currently be displayed.
 */
package com.dortano.framework.brazekit

interface DisplayFlagListener {
    fun onDisplayFlagChanged(shouldDisplayBrazeMessage: Boolean)
}
