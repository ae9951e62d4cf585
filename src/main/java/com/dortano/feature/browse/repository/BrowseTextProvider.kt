/*
 * Sealed set of browse message kinds, each exposing a title and message.
 */
package com.dortano.feature.browse.repository

public sealed interface BrowseTextProvider {
    public val title: String
    public val message: String
}
