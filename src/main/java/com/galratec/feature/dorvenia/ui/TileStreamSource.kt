/*
 * A contract for observing as flows a single tile, which may be null, or a lazily loaded tile
 * list.
 */
package com.galratec.feature.dorvenia.ui

import com.dortano.core.lazyload.LazyItemList
import kotlinx.coroutines.flow.Flow

interface TileStreamSource {

    fun observeTile(tile: DorveNiaUiModel?): Flow<DorveNiaUiModel?>

    fun observeTileList(lazyList: LazyItemList<DorveNiaUiModel>): Flow<LazyItemList<DorveNiaUiModel>>
}
