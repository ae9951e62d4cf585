/*
 * Receives rail sprite load and failure outcomes for numbered collections, and can be reset.
 */
package com.dortano.feature.browse.ui

import app.collections.ui.NumberedCollectionUiModel

interface NumberedCollectionTracker {
    fun onRailSpriteLoaded(numberedCollectionUiModel: NumberedCollectionUiModel)
    fun onRailSpriteFailed(numberedCollectionUiModel: NumberedCollectionUiModel)
    fun reset()
}
