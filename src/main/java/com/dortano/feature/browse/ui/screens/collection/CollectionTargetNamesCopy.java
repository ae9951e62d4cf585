/*
 * Mirrors CollectionTargetNames' string in its own static field.
 */
package com.dortano.feature.browse.ui.screens.collection;

public final class CollectionTargetNamesCopy {
    public static String targetClassName = "com.dortano.feature.browse.ui.screens.collection.p1";
}
