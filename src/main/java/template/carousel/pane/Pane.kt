/*
 * Routes a pane's data to the composable for its subtype. Each branch passes the smart-cast data
 * straight on. Only mosaic panes need an extra layout decision, made from the width class and
 * orientation.
 */
package template.carousel.pane

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.dortano.ui.core.compose.isLandscape
import app.navigation.route.DorriLor
import l0.d_2
import windowsize.currentWidthSizeClass

@Composable
fun BoxScope.Pane(data: DorriLor.PaneData) {
    when (data) {
        is DorriLor.PaneData.PlaceholderPaneData -> {
            BasicPane(data)
        }

        is DorriLor.PaneData.MosaicPaneData -> {
            // The landscape mosaic is used only when d_2.j on the current width class and
            // d_2.b.g() returns zero or more and the device is in landscape. If the result is
            // negative, even a landscape device gets the portrait mosaic.
            val isTabLandscape = if (d_2.j(
                    currentWidthSizeClass(),
                    d_2.b.g()
                ) >= 0
            ) isLandscape else false
            if (isTabLandscape) {
                mosaicLandscape(data)
            } else mosaicPortrait(data)
        }

        is DorriLor.PaneData.ListPaneData -> {
            ListPane(data)
        }

        is DorriLor.PaneData.ImagePaneData -> {
            ImagePane(data)
        }
    }
}
