/*
 * Models the sign-up options payload as nested serializable data classes: groups of entities, each
 * describing a field with an optional label, validation rules and categories, plus actions that
 * list named fields.
 */
package app.signup.dto

import kotlinx.serialization.Serializable
import serialization2.AnySerializer

@Serializable
data class SignUpOptionsDto(
    val entities: List<SignUpOptionsEntities>,
    val actions: List<SignUpAction>
) {
    @Serializable
    data class SignUpOptionsEntities(val entities: List<SignUpEntity>)

    /**
     * Each entity keeps all its details inside a single properties object.
     */
    @Serializable
    data class SignUpEntity(val properties: Properties) {
        @Serializable
        data class Properties(
            val target: String,
            val type: String,
            val label: Label?,
            val validation: List<Validation>?,
            val category: List<String>?
        ) {

            @Serializable
            data class Validation(
                val type: String,
                val rules: List<Rules>
            ) {
                /**
                 * The value is typed Any? and handled by AnySerializer, so rules in one list can
                 * carry values of different kinds.
                 */
                @Serializable
                data class Rules(
                    @Serializable(with = AnySerializer::class)
                    val value: Any?,
                    val code: String,
                    val message: String
                )
            }

            @Serializable
            data class Label(
                val code: String,
                val message: String
            )
        }
    }

    /**
     * Each action field pairs a name and type with a Boolean value that may be null.
     */
    @Serializable
    data class SignUpAction(val fields: List<SignUpActionField>) {
        @Serializable
        data class SignUpActionField(
            val name: String,
            val value: Boolean?,
            val type: String
        )
    }
}
