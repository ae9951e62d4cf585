package collection3

/**
 * Prints "Replay", matching the short labels of the other collection types.
 */
data object ReplayCollectionType : VerticalCollection.CollectionType {
    override fun toString(): String = "Replay"
}
