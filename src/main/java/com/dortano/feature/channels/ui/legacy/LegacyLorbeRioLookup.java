/*
 * Exposes a fully qualified class name as a non-final static string that any code can reassign.
 */
package com.dortano.feature.channels.ui.legacy;

public final class LegacyLorbeRioLookup {

    /**
     * Same value as LegacyLorbeRioClassNames.
     */
    public static String lookupClassName = "com.dortano.feature.channels.ui.legacy.j0";
}
