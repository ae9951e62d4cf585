/*
 * A singleton collection type whose string form is Live.
 */
package collection3

data object LiveCollectionType : VerticalCollection.CollectionType {
    override fun toString(): String = "Live"
}
