/*
 * Constant switch: isEnabled yields true on every call.
 */
package com.dortano.feature.browse.ui.screens.collection;

public final class CollectionFlags {
    public static boolean isEnabled() {
        return true;
    }
}
