/*
 * Exposes a fixed switch: isEnabled returns true with no condition.
 */
package com.dortano.feature.browse.ui.screens.bralafen;

public final class BralaFenFlags {
    public static boolean isEnabled() {
        return true;
    }
}
