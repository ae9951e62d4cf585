package collectionkeys

import com.dortano.core.lazyload.LazyItem

/**
 * Keys a collection's lazy items by their own key, so inserting or removing an item does not
 * shift the keys of the items after it.
 */
fun <T : Any> collectionItemKey(): (index: Int, item: LazyItem<T>) -> Any = { _, item -> item.key }

/**
 * Loading, error and loaded items are told apart by their kind, so each kind reuses its own slots.
 */
fun <T : Any> collectionItemContentType(): (index: Int, item: LazyItem<T>) -> Any? = { _, item -> item::class }
