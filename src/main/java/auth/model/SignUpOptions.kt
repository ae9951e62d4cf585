/*
 * Describes sign-up form fields as nested data: each entity's properties give a target, type,
 * optional label, validation rules and categories, plus a sealed element type.
 */
package auth.model

data class SignUpOptions(val entities: List<SignUpOptionsEntities>) {

    data class SignUpOptionsEntities(val entities: List<SignupEntity>)

    data class SignupEntity(val properties: Properties) {

        data class Properties(
            val target: String,
            val type: String,
            val label: Label?,
            val defaultValue: Boolean,
            val elementType: ElementType,
            val validation: List<Validation>?,
            val category: List<String>?,
        ) {

            data class Label(val code: String, val message: String)

            data class Validation(val type: String, val rules: List<Rules>) {

                /**
                 * value is typed Any?, so it may hold any type or null, and callers must check its
                 * type before using it.
                 */
                data class Rules(val value: Any?, val code: String, val message: String)

            }

            /**
             * Only Unknown and Checkbox exist, so a when over ElementType needs just these two
             * branches.
             */
            sealed class ElementType {

                data object Unknown : ElementType()

                data class Checkbox(val defaultValue: Boolean, val mandatory: Boolean) :
                    ElementType() {
                    override fun toString(): String =
                        "Checkbox(default=$defaultValue, mandatory=$mandatory)"
                }

            }
        }
    }
}
