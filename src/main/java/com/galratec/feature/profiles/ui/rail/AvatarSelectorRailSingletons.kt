/*
 * Holds two composable lambdas as vals on a single object, so each access returns the same stored
 * instance. One draws an animated header inside a lazy list item, and the other draws a one-line
 * title inside a row.
 */
package com.galratec.feature.profiles.ui.rail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Instrumented
internal object AvatarSelectorRailSingletons {
    /**
     * Runs with a LazyItemScope receiver, because animateItem is only available there; it animates
     * the header as list items appear or move.
     */
    val itemLambda: @Composable (LazyItemScope.() -> Unit) =
        itemContent@{
            // Padding comes before animateItem, offsetting the header 16dp from the start and 32dp
            // from the top.
            val mod =
                Modifier.padding(start = 16.dp, top = 32.dp)
                    .animateItem()
            Text(
                text = LabelStringIds.avatarRailHeader.formattedLabelComposable(),
                style = Theme.typography.railHeader,
                modifier = mod,
            )
        }

    /**
     * Takes a RowScope receiver for row-shaped slots, although it uses no row-specific modifiers.
     */
    val subNavLambda: @Composable (RowScope.() -> Unit) =
        contentProvider@{
            // The title is capped at one line, and the test tag lets UI tests find it.
            Text(
                text = stringResource(LabelStringIds.avatarSelectorTitle),
                style = Theme.typography.subNavTitle,
                maxLines = 1,
                overflow = TextOverflow.b,
                textAlign = TextAlign.a,
                modifier = Modifier.testTag("avatar-selector-title"),
            )
        }
}
