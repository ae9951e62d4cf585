/*
 * Keeps composable lambdas as single shared instances: two empty ones with an e0_2 receiver, an
 * empty tile renderer, and a content lambda that draws a LazySceneStill.
 */
package mirovel

import androidx.compose.foundation.layout.e0_2
import androidx.compose.runtime.Composable
import app.tiles3.NumberedTileUiModel
import com.dortano.core.lazyload.LazyItem

internal object ComposableSingletons {
    val sceneStillLambda: @Composable e0_2.() -> Unit = @Composable {
    }

    private val tileLambda:
        @Composable
        (
            NumberedTileUiModel,
        ) -> Unit = @Composable {
    }

    private val contentLambda: @Composable () -> Unit =
        @Composable {
            // A LoadingItem with no-op click handlers means only the loading state is drawn, and
            // the empty tileLambda is passed as player.
            LazySceneStill(
                lazyItem =
                    LazyItem.LoadingItem(
                        key = "tileId",
                    ),
                onClick = {},
                onPlaceholderClick = {},
                player = tileLambda,
            )
        }

    val sceneStillPreview: @Composable e0_2.() -> Unit = @Composable {
    }
}
