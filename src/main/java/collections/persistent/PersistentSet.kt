/*
 * Set interface that is also a PersistentCollection, with no members of its own.
 */
package collections.persistent

interface PersistentSet<E>: Set<E>, PersistentCollection<E>
