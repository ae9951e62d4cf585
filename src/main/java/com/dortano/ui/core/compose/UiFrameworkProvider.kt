/*
 * Exposes the UiFramework instance that the composable UiFramework function retrieves through
 * Hilt.
 */
package com.dortano.ui.core.compose

public interface UiFrameworkProvider {

    public val uiFramework: UiFramework
}
