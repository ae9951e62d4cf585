package com.dortano.feature.channels.ui.legacy;

public final class LegacyLorbeRioClassNames {
    /**
     * Fully qualified class name string, duplicated in LegacyLorbeRioLookup; keep the two
     * equal.
     */
    public static String legacyLorbeRioClassName = "com.dortano.feature.channels.ui.legacy.j0";
}
