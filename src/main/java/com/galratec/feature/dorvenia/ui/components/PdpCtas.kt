/*
 * Renders the call-to-action list as a lazy column after a top spacer, and tells accessibility
 * services it is one row with a column per CTA. Each item is drawn by CallToActionContent with a
 * click callback that turns the UI model and CTA type into a CtaClicked event. A divider goes
 * above the last item and spacers go between items, with smaller gaps once there are more than two
 * CTAs.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.t
import androidx.compose.ui.unit.dp
import com.galratec.feature.dorvenia.ui.CallToActionContent
import com.galratec.feature.dorvenia.ui.DorveNiaEvent
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.ui.design.Theme
import cta.CtaUiModel

@Composable
fun ColumnScope.PdpCtas(
    model: DorveNiaUiModel,
    isAccessible: Boolean,
    onEvent: (DorveNiaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val ctas = model.ctas
    // One or two CTAs get a 24dp top gap; three or more get 16dp.
    Spacer(modifier = Modifier.height(if (ctas.size <= 2) 24.dp else 16.dp))
    LazyColumn(
        modifier =
            modifier
                .fillMaxWidth()
                .semantics {
                    // The CTAs are exposed as the columns of a single-row collection
                    collectionInfo = CollectionInfo(1, ctas.size)
                },
        verticalArrangement = Arrangement.i,
        content = {
            itemsIndexed(ctas) { index, cta ->
                if (index == model.ctas.size - 1) {
                    // This appears only above the final CTA. With a single CTA, index 0 is also
                    // the last index, so the divider still shows.
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = Theme.colors.lines.divider,
                    )
                }

                // Keyed on onEvent, so the lambda is rebuilt only when the handler changes and
                // CallToActionContent gets the same callback across recompositions.
                val onCtaClicked =
                    remember(onEvent) {
                        { uiModel: DorveNiaUiModel, type: CtaUiModel.Type ->
                            onEvent(DorveNiaEvent.CtaClicked(uiModel, type))
                        }
                    }

                val rowMod =
                    Modifier
                        .fillMaxWidth()
                        .semantics {
                            // Row 0 with span 1, and the column is the item's position, which
                            // matches the CollectionInfo(1, size) set on the list.
                            collectionItemInfo = CollectionItemInfo(0, 1, index, 1)
                            if (!isAccessible) {
                                t()
                            }
                        }

                CallToActionContent(cta, onCtaClicked, model, isAccessible, rowMod)

                // No spacer follows the last item. For example, three CTAs get 8dp gaps after
                // indexes 0 and 1 only.
                if (index < model.ctas.size - 1) {
                    Spacer(Modifier.height(if (model.ctas.size <= 2) 16.dp else 8.dp))
                }
            }
        },
    )
}
