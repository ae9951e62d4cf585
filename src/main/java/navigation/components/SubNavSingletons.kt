/*
 * Provides composable lambdas that SubNav can reuse: three empty row contents, a 48 dp square
 * block, and a long centered text. subNavPreviewLambda combines them into one SubNav, with the
 * block in both action slots and the text as the title.
 */
package navigation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import b0.i_2

/**
 * Singleton composable lambdas for [SubNav].
 */
internal object SubNavSingletons {

    /**
     * These three have the same empty body and draw nothing when used as row content.
     */
    val emptySubNavLambdaA: @Composable RowScope.() -> Unit = {
    }

    val emptySubNavLambdaB: @Composable RowScope.() -> Unit = {
    }

    val emptySubNavLambdaC: @Composable RowScope.() -> Unit = {
    }

    /**
     * The clip comes before the background, so the fill stays within the clipped shape.
     */
    val spacerLambda: @Composable () -> Unit = {
        Spacer(
            Modifier
                .size(48.dp)
                .clip(i_2.f())
                .background(Color.b.d())
        )
    }

    /**
     * This uses RowScope as its receiver, matching the other row contents.
     */
    val bigTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            "This is a big text to see if everything is working as expected",
            color = Color.b.k(),
            textAlign = TextAlign.Center
        )
    }

    /**
     * Both action slots call the same spacer block, while the title takes bigTextLambda as it is.
     */
    val subNavPreviewLambda: @Composable () -> Unit = {
        SubNav(
            startAction = { spacerLambda() },
            title = bigTextLambda,
            endAction = { spacerLambda() }
        )
    }
}
