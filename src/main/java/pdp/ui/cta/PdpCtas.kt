/*
 * Lays out a set of CTA buttons for the product page, with 8dp gaps between them. On medium or
 * wider windows they stack in a full-width column, and otherwise they sit in a row. Each button's
 * click goes through emitCtaClick, which turns it into a PdpEvent.OnCtaClick for the caller's
 * onEvent handler.
 */
package pdp.ui.cta

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import collections.cta.CollectionsCtaSetUiModel
import app.content.ui.PdpEvent
import com.dortano.feature.ctasets.CtaSetButton
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import windowsize.currentWindowSize
import windowsize.isAtLeast

@Composable
internal fun renderCtas(
    ctaList: List<CollectionsCtaSetUiModel>,
    onEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val windowSizeClass = currentWindowSize()
    // Wider layouts stack the CTAs vertically at full width, narrower ones lay them out in a row
    if (windowSizeClass.isAtLeast(WindowWidthSizeClass.Medium)) {
        // The caller's modifier gets fillMaxWidth added, and every button also fills the width, so
        // in this branch all buttons span the same width.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = modifier.fillMaxWidth(),

            ) {
            ctaList.forEach { cta ->

                CtaSetButton(
                    cta = cta,
                    onClick = {
                        emitCtaClick(onEvent, cta)
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    } else {
        // Buttons here get no modifier, so each keeps its own width, and an empty ctaList yields
        // an empty row.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = modifier.fillMaxWidth(),

            ) {
            ctaList.forEach { cta ->
                CtaSetButton(
                    cta = cta,
                    onClick = {
                        emitCtaClick(onEvent, cta)
                    },
                )
            }
        }
    }
}

/**
 * Only the CTA's type reaches the handler, so two CTAs of the same type produce events that carry
 * the same value.
 */
private fun emitCtaClick(
    onEvent: (PdpEvent) -> Unit,
    cta: CollectionsCtaSetUiModel,
) {
    onEvent(PdpEvent.OnCtaClick(cta.type))
}
