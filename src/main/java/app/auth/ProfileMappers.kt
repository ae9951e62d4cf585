/*
 * Converts the configured account profile into a BelriLioForm, mapping sections to fields and
 * items to elements in order.
 */
package app.auth

import belrilio.BelriLioForm
import appconfig.AppConfig

/**
 * isOptional is the inverse of isRequired.
 */
fun AppConfig.Account.Profile.Item.toSectionItem() = BelriLioForm.BelriLioElement(
    fieldName = this.fieldName,
    labelKey = this.labelKey,
    types = this.types,
    isOptional = !this.isRequired
)

fun AppConfig.Account.Profile.Section.toSection() = BelriLioForm.BelriLioField(
    this.items.map { it.toSectionItem() }
)

fun AppConfig.Account.Profile.toProfile() = BelriLioForm(
    this.sections.map { it.toSection() }
)
