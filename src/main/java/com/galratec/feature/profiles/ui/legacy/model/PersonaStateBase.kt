package com.galratec.feature.profiles.ui.legacy.model

import adapter.DelegateAdapterItem

/**
 * Sealed so that every persona list item type lives in this package; diff payloads defer to the
 * adapter default.
 */
sealed class PersonaStateBase : DelegateAdapterItem {
    /** The id of the persona (or avatar) the item stands for. */
    abstract val id: String

    /** The persona the item shows; null for items that show none. */
    open val asPersona: PersonaModel?
        get() = null

    override val itemId: Any
        get() = this

    override val content: Any
        get() = id

    override fun diffPayload(newItem: Any): DelegateAdapterItem.Payload? {
        return super.diffPayload(newItem)
    }
}
