package com.dortano.ui.arch

// Marker interface for UI events.
public interface UiEvent2
