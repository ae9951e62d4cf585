/*
 * Holds ten loading items keyed by the strings "1" to "10". The list is built once as a top-level
 * value and shared by every user.
 */
package com.dortano.feature.browse.livechannels

import app.catalog.model.Content
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.fromList

val placeholderTiles: LazyItemList<Content> =
    (1..10).map<Int, LazyItem<Content>> { LazyItem.LoadingItem(it.toString()) }.fromList()
