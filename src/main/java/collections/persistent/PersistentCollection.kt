/*
 * Marker supertype over Collection, adding no members, shared by persistent lists and sets.
 */
package collections.persistent

interface PersistentCollection<out E>: Collection<E>
