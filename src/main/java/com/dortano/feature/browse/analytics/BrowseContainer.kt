/*
 * Lists three browse container kinds: Group, Collection and Browse.
 */
package com.dortano.feature.browse.analytics

public enum class BrowseContainer {
    Group,
    Collection,
    Browse,
}
