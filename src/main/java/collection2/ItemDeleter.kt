/*
 * Functional interface that deletes one item given its string id.
 */
package collection2

fun interface ItemDeleter {
    fun delete(id: String)
}
