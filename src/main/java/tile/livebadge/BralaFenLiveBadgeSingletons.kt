package tile.livebadge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dortano.ui.collections.tilecomponents.infobadge.singleliveeventstagebadge.SingleLiveEventStageBadgeText
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Holds the badge content as one shared lambda, so every call to BralaFenLiveBadge passes the
 * same instance instead of building a new one.
 */
internal object BralaFenLiveBadgeSingletons {
    /**
     * Runs inside the container's RowScope and uses the live badge label as the badge text.
     */
    val liveBadgeLambda: @Composable RowScope.() -> Unit = {
        val resources = formattedLabelComposable(LabelStringIds.liveBadge)
        SingleLiveEventStageBadgeText(resources, color = Color.White)
    }
}
