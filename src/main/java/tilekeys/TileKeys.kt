package tilekeys

import com.dortano.core.lazyload.LazyItem

/**
 * Key of a lazy tile: its index and the key of the [LazyItem], as ui.tiles.keyProvider gives for
 * the sealed tile models, for lists of any tile model.
 */
fun <T : Any> tileKey(): (Int, LazyItem<T>) -> Any = { index, lazyItem -> "$index-${lazyItem.key}" }

/**
 * Content type of a lazy tile: the item's class while loading or failed, the loaded value's class
 * once loaded, as ui.tiles.contentTypeProvider.
 */
fun <T : Any> tileContentType(): (Int, LazyItem<T>) -> Any = { _, lazyItem ->
    when (lazyItem) {
        is LazyItem.LoadingItem -> lazyItem::class
        is LazyItem.ErrorItem -> lazyItem::class
        is LazyItem.LoadedItem -> lazyItem.value::class
    }
}
