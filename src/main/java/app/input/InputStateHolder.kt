/*
 * Keeps the current InputType in Compose state, so composables that read value recompose whenever
 * setValue replaces it.
 */
package app.input

import androidx.compose.runtime.mutableStateOf

class InputStateHolder(value: InputType, private val onChange: (InputType) -> Boolean) : DebugEventListener {
    private val state = mutableStateOf(value)

    override val value: InputType
        get() = state.value

    fun setValue(value: InputType) {
        state.value = value
    }

}
