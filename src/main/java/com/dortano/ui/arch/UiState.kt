package com.dortano.ui.arch

// Marker interface for UI state.
public interface UiState
