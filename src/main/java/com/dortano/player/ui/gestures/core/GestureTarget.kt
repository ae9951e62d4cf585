package com.dortano.player.ui.gestures.core

/**
 * Marker interface for gesture targets.
 */
public interface GestureTarget
