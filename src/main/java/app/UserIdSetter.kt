/*
 * Stores each given id as the "user_id" string attribute in the attribute store.
 */
package app

public class UserIdSetter(private val attributeStore: AttributeStore) : Function1<String, Unit> {
    override fun invoke(userId: String) {
        attributeStore.setStringAttribute("user_id", userId)
    }
}
