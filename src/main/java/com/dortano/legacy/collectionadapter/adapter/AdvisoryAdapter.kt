/*
 * Converts catalog advisories into Advisory models, one per input and in the same order. Null ids,
 * pictograms and term texts become empty strings, and a null term list becomes an empty list.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.Advisory2
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.Terms

class AdvisoryAdapter {

    fun toAdvisories(advisory: List<Advisory2>): ArrayList<Advisory> {
        return advisory.map {
            val id = it.id ?: ""
            val pictogram = it.pictogram ?: ""
            val group = it.group
            val terms = it.terms?.map { term ->
                Terms(
                    abbreviation = term.abbreviation ?: "",
                    description = term.description ?: "",
                )
            } ?: emptyList()
            // Only group is passed through as-is, without a default.
            Advisory(id, pictogram, terms, group)
        }.toCollection(ArrayList())
    }
}
