package tilekeys

import com.dortano.core.lazyload.LazyItem
import ui.tiles.contentTypeProvider
import ui.tiles.keyProvider

/** Key of a lazy tile, as ui.tiles.keyProvider gives it, for lists of any tile model. */
fun <T : Any> tileKey(): (Int, LazyItem<T>) -> Any = keyProvider

/** Content type of a lazy tile, as ui.tiles.contentTypeProvider gives it, for lists of any tile model. */
fun <T : Any> tileContentType(): (Int, LazyItem<T>) -> Any = contentTypeProvider
