/*
 * A singleton collection type whose string form is None.
 */
package collection3

data object NoneCollectionType : VerticalCollection.CollectionType {
    override fun toString(): String = "None"
}
