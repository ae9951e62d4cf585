/*
 * Factory functions that return empty persistent map, list and set instances from their
 * implementation packages. The list and set results expose add and remove operations.
 */
package collections.persistent

import persistentlist.emptyPersistentList
import persistentmap.PersistentMapImpl
import persistentset.PersistentSetImpl

fun <K, V> persistentMapOf(): PersistentMap<K, V> {
  return PersistentMapImpl.empty<K, V>()
}

public fun <E> persistentListOf(): PersistentListBuilderBase<E> {
    return emptyPersistentList<E>()
}

fun <E> persistentSetOf(): PersistentSet2<E> {
  return PersistentSetImpl.empty<E>()
}
