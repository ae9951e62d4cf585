/*
 * One consent entry: label code, target, required flag, checked state.
 */
package com.dortano.feature.auth.ui.signup

public data class ConsentCheckbox(
    val labelCode: String,
    val target: String,
    val isCheckboxRequired: Boolean,
    var isChecked: Boolean
)
