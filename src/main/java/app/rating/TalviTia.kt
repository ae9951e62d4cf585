/*
 * Holds a rating record made of an id, a type and nested links, child-type and attribute values,
 * each class defining value equality by hand. Every constructor is internal, so instances are only
 * built inside this module. In each class, equals, hashCode and toString cover every constructor
 * property, including the private ones. Two records are therefore equal only when every nested
 * part matches field by field.
 */
package app.rating

public class TalviTia internal constructor(
    private val links: Links,
    public val id: String,
    public val type: String,
    private val childTypes: ChildTypes,
    public val attributes: Attributes,
) {
    /**
     * Checks identity first as a shortcut, then compares all five properties, including the
     * private links and childTypes that callers cannot read; the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TalviTia) return false

        if (links != other.links) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (childTypes != other.childTypes) return false
        if (attributes != other.attributes) return false

        return true
    }

    /**
     * Folds the same five properties as equals with the usual multiply-by-31 step, so equal
     * records always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = links.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + childTypes.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

    /**
     * Private fields appear too, because each nested value supplies its own toString here.
     */
    override fun toString(): String =
        "TalviTia(links=$links, id=$id, type=$type, childTypes=$childTypes, attributes=$attributes)"

    /**
     * Holds the record's attribute values; all nine properties are public and all take part in
     * equals, hashCode and toString.
     */
    public class Attributes internal constructor(
        public val bskybCaCertificate: String,
        public val createdDate: Long,
        public val displayRating: String,
        public val order: Int,
        public val parentalControl: Boolean,
        public val description: String,
        public val profiles: List<String>,
        public val refCode: String,
        public val title: String,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Attributes) return false

            if (bskybCaCertificate != other.bskybCaCertificate) return false
            if (createdDate != other.createdDate) return false
            if (displayRating != other.displayRating) return false
            if (order != other.order) return false
            if (parentalControl != other.parentalControl) return false
            if (description != other.description) return false
            // List equality applies here, so both the order and the elements of profiles must
            // match.
            if (profiles != other.profiles) return false
            if (refCode != other.refCode) return false
            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bskybCaCertificate.hashCode()
            result = 31 * result + createdDate.hashCode()
            result = 31 * result + displayRating.hashCode()
            result = 31 * result + order.hashCode()
            result = 31 * result + parentalControl.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + profiles.hashCode()
            result = 31 * result + refCode.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }

        override fun toString(): String =
            "Attributes(bskybCaCertificate=$bskybCaCertificate, createdDate=$createdDate, " +
                "displayRating=$displayRating, order=$order, parentalControl=$parentalControl, " +
                "description=$description, profiles=$profiles, refCode=$refCode, title=$title)"
    }

    /**
     * Wraps an optional Items value; two instances are equal when both hold null or both hold
     * equal Items.
     */
    public class ChildTypes internal constructor(
        private val childTypes: Items?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChildTypes) return false

            if (childTypes != other.childTypes) return false

            return true
        }

        /**
         * A null childTypes hashes to 0, consistent with equals treating two nulls as equal.
         */
        override fun hashCode(): Int = childTypes?.hashCode() ?: 0

        override fun toString(): String = "ChildTypes(childTypes=$childTypes)"

        /**
         * Pairs a count with node type names; count is stored as given and is not derived from the
         * list size.
         */
        public class Items internal constructor(
            private val count: Int,
            private val nodeTypes: List<String>,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Items) return false

                if (count != other.count) return false
                if (nodeTypes != other.nodeTypes) return false

                return true
            }

            override fun hashCode(): Int {
                var result = count.hashCode()
                result = 31 * result + nodeTypes.hashCode()
                return result
            }

            override fun toString(): String = "Items(count=$count, nodeTypes=$nodeTypes)"
        }
    }

    /**
     * Wraps a nullable string; equality follows the string, and a null value hashes to 0.
     */
    public class Links internal constructor(
        private val links: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Links) return false

            if (links != other.links) return false

            return true
        }

        override fun hashCode(): Int = links?.hashCode() ?: 0

        override fun toString(): String = "Links(links=$links)"
    }
}
