package com.dortano.feature.browse.ui.mystuff

import cta.CallToActionPackage
import app.tiles3.TrackableItem

/**
 * Immutable cta state per item; every change returns a new instance, so equality is by the state
 * map alone.
 */
class MyStuffCtaUiState private constructor(
    private val state: Map<TrackableItem.Id, CallToActionPackage>,
) {
    constructor() : this(emptyMap())

    fun disable(id: String): MyStuffCtaUiState = withEnabledState(TrackableItem.Id(id), false)

    fun enable(id: String): MyStuffCtaUiState = withEnabledState(TrackableItem.Id(id), true)

    /** The item's cta state, or null when none is known for it. */
    operator fun get(id: TrackableItem.Id): CallToActionPackage? = state[id]

    /**
     * Updates the ui state with a map of items, where:
     *
     * - key: is the unique id of an item.
     * - value: the new value for the item's cta.
     *
     * Each item keeps its current enabled state; items without a state are enabled.
     */
    fun withStates(
        values: Map<TrackableItem.Id, Boolean>,
    ): MyStuffCtaUiState {
        return MyStuffCtaUiState(
            state = values
                .mapValues { (id, value) -> CallToActionPackage(state[id]?.isEnabled ?: true, value) },
        )
    }

    private fun withEnabledState(id: TrackableItem.Id, isEnabled: Boolean): MyStuffCtaUiState {
        // An unknown id gets an entry whose cta value is false until a later withStates call sets
        // it.
        val newState = state[id]
            ?.copy(isEnabled)
            ?: CallToActionPackage(isEnabled, false)
        return MyStuffCtaUiState(state + (id to newState))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return state == (other as MyStuffCtaUiState).state
    }

    override fun hashCode(): Int {
        return state.hashCode()
    }

    override fun toString(): String {
        return state.toString()
    }
}
