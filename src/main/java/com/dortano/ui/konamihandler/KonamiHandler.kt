/*
 * Sets the target sequence and success callback, then feeds the detector either view MotionEvents
 * or Compose pointer changes with a phase.
 */
package com.dortano.ui.konamihandler

import android.view.MotionEvent

import androidx.compose.ui.input.pointer.PointerInputChange

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface KonamiHandler {
    fun setCode(code: List<KonamiInput>, onSuccess: () -> Unit)
    fun onPointerInputChange(pointerInputChange: PointerInputChange, pointerChangeType: PointerPhase)
    fun onMotionEvent(motionEvent: MotionEvent)
}
