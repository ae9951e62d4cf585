/*
 * Phase tags that pointerInputChange attaches to presses (Start) and releases (End).
 */
package com.dortano.ui.konamihandler

public enum class PointerPhase {
    Start, End,
}
