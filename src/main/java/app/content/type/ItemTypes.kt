/*
 * Type checks that classify ItemBasicDetails by concrete class; isSupportedType accepts catalogue
 * series, series and series items.
 */
package app.content.type

import app.collection.model.isStreamable
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.LinearChannelEvent
import pdp.series.Series
import pdp.series.SeriesItem

fun ItemBasicDetails.isBrowseItem(): Boolean = this is LinearChannelEvent

fun ItemBasicDetails.isSeries(): Boolean = this is Series

fun ItemBasicDetails.isSeriesItem(): Boolean = this is SeriesItem

fun ItemBasicDetails.isSupportedType(): Boolean = isCatalogueSeries() || isSeries() || isSeriesItem()

/**
 * Only a non-streamable CollectionAssetUiModel of catalogue-series type qualifies; a streamable
 * one returns false.
 */
fun ItemBasicDetails.isCatalogueSeries(): Boolean =
  this is CollectionAssetUiModel && this.type == ContentType.TYPE_CATALOGUE_SERIES && !isStreamable
