/*
 * Repeats the string held by BrowseTargetNames; the two are independent fields.
 */
package com.dortano.feature.browse.ui.screens.browse;

public final class BrowseTargetNamesCopy {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.browse.t2";
}
