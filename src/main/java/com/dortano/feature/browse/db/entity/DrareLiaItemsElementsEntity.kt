/*
 * Pairs a nullable stats type with a nullable list of element entities.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrareLiaItemsElementsEntity(
    val statsType: String?,
    val viewElements: List<DrareLiaElementsEntity>?
)
