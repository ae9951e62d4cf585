/*
 * Keeps composable lambdas as fields of one object, so each is created once and then shared. There
 * is an empty column-scoped block, an empty box-scoped block, and one that builds a 200 dp high
 * TileScaffold.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tilemodel.BackgroundImage
import tilemodel.ContentId

@Suppress("unused")
object TileScaffoldSingletons {
    /**
     * Reusing this single instance means callers that want empty content pass the same lambda
     * reference each time.
     */
    val contentLambda: @Composable (ColumnScope.() -> Unit) = {
    }
    private val scaffoldInnerLambda: @Composable (BoxScope.() -> Unit) = {
    }
    /**
     * Passes empty strings for the content id and image URL, and a click handler that does
     * nothing.
     */
    private val textFieldLambda: @Composable () -> Unit = {
        TileScaffold(
            contentId = ContentId.of(""),
            backgroundImageUrl = BackgroundImage.Url(""),
            modifier = Modifier.height(200.dp),
            onClick = {},
        ) {
        }
    }
}
