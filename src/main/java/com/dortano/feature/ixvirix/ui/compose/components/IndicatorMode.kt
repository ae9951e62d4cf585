/*
 * Declares three file-private indicator modes: Default, Resized and Indicator.
 */
package com.dortano.feature.ixvirix.ui.compose.components

private enum class IndicatorMode {
    Default,
    Resized,
    Indicator,
}
