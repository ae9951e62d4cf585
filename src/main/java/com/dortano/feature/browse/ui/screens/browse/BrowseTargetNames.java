/*
 * Holds a fully qualified class name in a non-final static field.
 */
package com.dortano.feature.browse.ui.screens.browse;

public final class BrowseTargetNames {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.browse.t2";
}
