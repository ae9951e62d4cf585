package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import com.selnelix.domain.pdp.PdpType
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

/**
 * Mapper from [PdpType] to the "Label" that sits above the title.
 *
 * @property labels Labels util class used to fetch resources.
 */
internal class PdpTypeLabelMapper(private val labels: Labels) {

    /**
     * Resolved lazily so the label lookup runs once, on first use for a series.
     */
    private val seriesLabel by lazy { labels.getString(LabelStringIds.seriesLabel) }

    /**
     * Returns the label for the given [pdpType], or null when it has none.
     */
    fun labelFor(pdpType: PdpType): String? = when (pdpType) {
        // Only series get a label above the title; every other type yields null.
        PdpType.Programme -> null
        PdpType.Series -> seriesLabel
        PdpType.Sle -> null
        PdpType.Epg -> null
    }
}
