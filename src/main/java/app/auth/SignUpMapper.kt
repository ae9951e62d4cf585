/*
 * Maps a sign-up options DTO onto the auth form model and rebuilds each nested entity's
 * properties. Whether a field starts checked and whether it becomes a checkbox are not read from
 * the properties. Both come from the top-level actions: the first action's field whose name equals
 * the property target decides them. Labels, validations and rules are copied value by value.
 */
package app.auth

import app.signup.dto.SignUpOptionsDto
import auth.model.SignUpOptions

/**
 * The same top-level actions list is passed to every entity's properties, so each lookup is by
 * target name across the whole DTO.
 */
internal fun SignUpOptionsDto.toForm(): SignUpOptions =
    SignUpOptions(
        entities = entities.map { entity ->
            SignUpOptions.SignUpOptionsEntities(
                entities = entity.entities.map { item ->
                    SignUpOptions.SignupEntity(
                        properties = item.properties.toFormField(actions),
                    )
                },
            )
        },
    )

// Private helper functions for SignUpProperties conversion
private fun SignUpOptionsDto.SignUpEntity.Properties.toFormField(
    actions: List<SignUpOptionsDto.SignUpAction>,
): SignUpOptions.SignupEntity.Properties {
    // Computed once, so the property's defaultValue and the checkbox's defaultValue always agree.
    val defaultChecked = actions.isFieldChecked(target)
    // A null label becomes empty code and message strings, while a null validation list stays null
    // instead of becoming empty.
    return SignUpOptions.SignupEntity.Properties(
        target = target,
        type = type,
        label = SignUpOptions.SignupEntity.Properties.Label(
            code = label?.code ?: "",
            message = label?.message ?: "",
        ),
        defaultValue = defaultChecked,
        elementType = actions.toElementType(target, defaultChecked),
        validation = validation?.map { it.toOption() },
        category = category,
    )
}

private fun SignUpOptionsDto.SignUpEntity.Properties.Validation.toOption(): SignUpOptions.SignupEntity.Properties.Validation =
    SignUpOptions.SignupEntity.Properties.Validation(
        type = type,
        rules = rules.toOptions(),
    )

private fun List<SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules>.toOptions(): List<SignUpOptions.SignupEntity.Properties.Validation.Rules> =
    map { rule ->
        SignUpOptions.SignupEntity.Properties.Validation.Rules(
            value = rule.value,
            code = rule.code,
            message = rule.message,
        )
    }

/**
 * Only the first action is read. No actions, null fields, no field named target, or a null value
 * all yield false.
 */
private fun List<SignUpOptionsDto.SignUpAction>.isFieldChecked(target: String): Boolean =
    firstOrNull()?.fields?.firstOrNull {
        it.name == target
    }?.value ?: false

/**
 * The single caller here never passes mandatory, so every checkbox built by this mapper has
 * mandatory false.
 */
private fun List<SignUpOptionsDto.SignUpAction>.toElementType(
    target: String,
    defaultValue: Boolean,
    mandatory: Boolean = false,
): SignUpOptions.SignupEntity.Properties.ElementType {
    val fieldType = firstOrNull()?.fields?.firstOrNull {
        it.name == target
    }?.type
    // With fields [{name "terms", type "checkbox"}] and target "terms", the result is Checkbox.
    // Any other type string, or no matching field, gives Unknown.
    return when (fieldType) {
        "checkbox" -> {
            SignUpOptions.SignupEntity.Properties.ElementType.Checkbox(
                defaultValue = defaultValue,
                mandatory = mandatory,
            )
        }

        else -> {
            SignUpOptions.SignupEntity.Properties.ElementType.Unknown
        }
    }
}
