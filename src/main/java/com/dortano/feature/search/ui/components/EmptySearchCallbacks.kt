package com.dortano.feature.search.ui.components

import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionMeta
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/** Tile click from the landing collection: the tile, its rail and where it sat in the grid. */
internal typealias OnCollectionTileClick = (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit

/** More-options selection on a landing collection tile. */
internal typealias OnCollectionTileSelected = (TrackableItem, CollectionMeta, ViewportPosition) -> Unit

/** Impression of a landing collection tile: tile id, rail id, index, position, types used, style map. */
internal typealias OnCollectionItemClicked = (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit

/** Tile click from a rail of the landing group. */
internal typealias OnGroupTileClick = (TrackableItem, CollectionItemUiModel, ViewportPosition) -> Unit

/** View-all click on a rail of the landing group. */
internal typealias OnGroupRailClick = (CollectionMeta) -> Unit

/** More-options selection on a landing group tile. */
internal typealias OnGroupTileSelected = (TrackableItem, CollectionMeta, ViewportPosition) -> Unit

/** Impression of a landing group tile, in the same form as the collection one. */
internal typealias OnGroupItemClicked = (String, String, Int, ViewportPosition, List<String>?, String?) -> Unit
