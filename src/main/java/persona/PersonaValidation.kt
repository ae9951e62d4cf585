/*
 * Trigger that carries one flag, isValid, with value-based equality.
 */
package persona

import metrics.appstart.Trigger

data class PersonaValidation(
    val isValid: Boolean,
) : Trigger
