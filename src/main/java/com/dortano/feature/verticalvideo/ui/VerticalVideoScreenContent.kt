/*
 * Bundles three rendering callbacks, each taking a Composer and an Int: one for a collection, one
 * for a single item of that collection, and an optional one for an empty state. Value equality,
 * hashing and the string form are all built from these callbacks, so two instances match only when
 * each pair of callbacks compares equal.
 */
package com.dortano.feature.verticalvideo.ui

import androidx.compose.runtime.Composer
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.verticalvideo.ui.shared.VerticalCollectionUiModel
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoItemViewId

@Instrumented
public class VerticalVideoScreenContent(
    public val collectionContent: (VerticalCollectionUiModel, VerticalVideoItemViewId, Int, Int, Composer, Int) -> Unit,
    public val itemContent: (VerticalCollectionUiModel, VerticalCollectionUiModel.Item, VerticalVideoItemViewId, Int, Int, Composer, Int) -> Unit,
    public val empty: ((Composer, Int) -> Unit)?
) {
    /**
     * A null empty callback equals only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerticalVideoScreenContent) return false
    
        if (collectionContent != other.collectionContent) return false
        if (itemContent != other.itemContent) return false
        if (empty != other.empty) return false
    
        return true
    }

    /**
     * Fields are mixed in the same order equals checks them, and a null empty adds 0; with hashes
     * a and b, the result is (31a + b) * 31.
     */
    override fun hashCode(): Int {
        var result = collectionContent.hashCode()
        result = 31 * result + itemContent.hashCode()
        result = 31 * result + (empty?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VerticalVideoScreenContent(collectionContent=$collectionContent, itemContent=$itemContent, empty=$empty)"
    }
}
