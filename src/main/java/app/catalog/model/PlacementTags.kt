/*
 * Pairs an optional tag string with a primary flag as a value type whose equality, hash and text
 * form all use both fields.
 */
package app.catalog.model

class PlacementTags(val value: String?, val primary: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementTags) return false

        if (value != other.value) return false
        if (primary != other.primary) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value starts the hash at 0, which agrees with equals treating two null values as
        // equal.
        var result = value?.hashCode() ?: 0
        result = 31 * result + primary.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlacementTags(value=$value, primary=$primary)"
    }

}
