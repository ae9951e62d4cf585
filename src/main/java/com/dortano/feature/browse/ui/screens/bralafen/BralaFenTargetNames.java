/*
 * Holds a fully qualified class name as a non-final static string.
 */
package com.dortano.feature.browse.ui.screens.bralafen;

public final class BralaFenTargetNames {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.bralafen.p0";
}
