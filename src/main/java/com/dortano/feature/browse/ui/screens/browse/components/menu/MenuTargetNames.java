/*
 * Stores a fully qualified class name string in a reassignable static field.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu;

public final class MenuTargetNames {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.browse.components.menu.z";
}
