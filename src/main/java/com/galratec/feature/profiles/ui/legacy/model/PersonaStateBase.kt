package com.galratec.feature.profiles.ui.legacy.model

import adapter.DelegateAdapterItem

/**
 * Sealed so that every persona list item type lives in this package; diff payloads defer to the
 * adapter default.
 */
internal sealed class PersonaStateBase : DelegateAdapterItem {
    override fun diffPayload(newItem: Any): DelegateAdapterItem.Payload? {
        return super.diffPayload(newItem)
    }
}
