package validation

/**
 * Checks whether a text is an identifier (a UUID such as a content, persona or request id), as
 * opposed to a fixed path word. Callers use it to cut URLs before their first id segment.
 */
object IdValidator {

    private val uuid = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

    /**
     * Returns normally when [id] is an identifier; throws [IllegalArgumentException] otherwise.
     */
    fun validate(id: String) {
        require(uuid.matches(id)) { "Not an id: $id" }
    }
}
