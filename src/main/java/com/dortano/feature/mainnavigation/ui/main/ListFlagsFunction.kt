/*
 * Bundles the menu items with the activation-pin and tab-bar-customization flags by delegating to
 * MainViewModel.menuStateTriple.
 */
package com.dortano.feature.mainnavigation.ui.main

import navigation.BottomMenuItem

internal object ListFlagsFunction {
    suspend fun pairWithFlags(list: List<BottomMenuItem>, showActivationPin: Boolean, tabBarCustomization: Boolean): Triple<List<BottomMenuItem>, Boolean, Boolean> {
        return MainViewModel.menuStateTriple(list, showActivationPin, tabBarCustomization)
    }
}
