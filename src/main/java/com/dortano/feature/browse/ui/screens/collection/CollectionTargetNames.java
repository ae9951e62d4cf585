/*
 * Keeps a fully qualified class name in a public, non-final static field.
 */
package com.dortano.feature.browse.ui.screens.collection;

public final class CollectionTargetNames {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.collection.p1";
}
