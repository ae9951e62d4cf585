/*
 * Maps a message type and the current display flag to a display decision.
 */
package com.dortano.framework.brazekit

fun interface BrazeDisplayStrategy {
    fun decide(type: String?, shouldDisplayBrazeMessage: Boolean): InAppMessageDecisionListener.DisplayDecision
}
