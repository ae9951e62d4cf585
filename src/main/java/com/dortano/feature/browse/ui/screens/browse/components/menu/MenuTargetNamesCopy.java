/*
 * Carries the same string as MenuTargetNames in a separate static field.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu;

public final class MenuTargetNamesCopy {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.browse.components.menu.z";
}
