package com.dortano.feature.accessibility.ui.extensions

/**
 * The type of the view regarding accessibility.
 * - [Hidden] - The view is hidden from accessibility services.
 * - [Header] - The view is a header.
 * - [Button] - The view is a button.
 */
public enum class AccessibilityViewType {
    /**
     * Each value maps to one branch of View.applyViewType, so adding a value requires a matching
     * branch there.
     */
    Hidden,
    Header,
    Button
}
