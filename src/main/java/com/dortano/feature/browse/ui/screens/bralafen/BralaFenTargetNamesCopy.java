package com.dortano.feature.browse.ui.screens.bralafen;

/**
 * Holds the same value as BralaFenTargetNames; both strings must be changed together.
 */
public final class BralaFenTargetNamesCopy {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.bralafen.p0";
}
