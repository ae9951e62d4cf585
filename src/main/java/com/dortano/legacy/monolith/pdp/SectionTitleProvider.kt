/*
 * Maps a collections tab type, with optional section data, to a display title.
 */
package com.dortano.legacy.monolith.pdp

import pdp.series.CollectionsTabType
import app.collection.model.CollectionsData

interface SectionTitleProvider {
    fun getSectionTitle(type: CollectionsTabType, data: CollectionsData.CollectionSection?): String
}
