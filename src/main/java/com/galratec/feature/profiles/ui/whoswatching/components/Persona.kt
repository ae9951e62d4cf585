/*
 * Holds the fields shared by every persona; being sealed, its subclasses must sit in this module
 * and package and may override these open properties.
 */
package com.galratec.feature.profiles.ui.whoswatching.components

public sealed class Persona protected constructor(
    public open val id: String,
    public open val name: String,
    public open val canEdit: Boolean,
    public open val isPinProtected: Boolean,
    public open val isAccountHolder: Boolean,
    public open val ambientColor: String,
    public open val isFailover: Boolean,
)
