/*
 * Holds a view's display inputs in Compose MutableState holders: its click action, enabled flag,
 * text, icon resource id and content description. Each setter writes a new value, which any
 * composition reading that state picks up when it recomposes. The modifier is kept as a plain
 * field instead.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

abstract class ComposeElement @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeViewHost(context, attributes, defStyleAttr) {

    internal val onClick: MutableState<() -> Unit> = mutableStateOf({})
    internal val enabled: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Plain copy of the last value given to setText, so the text getter can read it without
     * touching Compose state.
     */
    private var textBacking: String = ""
    val text: String get() = textBacking
    /**
     * Starts from textBacking's empty string, and is declared after that field so the field is
     * already set when this line runs.
     */
    internal val _text: MutableState<String> = mutableStateOf(text)
    fun setText(value: String) {
        _text.value = value
        textBacking = value
    }

    internal var iconPainter: MutableState<Int?> = mutableStateOf(null)
    fun setIconPainter(newIconPainter: Int?) {
        iconPainter.value = newIconPainter
    }

    internal var modifier: Modifier = Modifier
    /**
     * This is a plain assignment and not a state, so changing it alone does not trigger a
     * recomposition.
     */
    fun setModifier(newModifier: Modifier) {
        modifier = newModifier
    }

    fun setOnClickListener(onClick: () -> Unit) {
        this.onClick.value = onClick
    }

    fun setState(isEnabled: Boolean) {
        enabled.value = isEnabled
    }

    internal val contentDescription: MutableState<String> = mutableStateOf("")

    fun setContentDescription(description: String) {
        this.contentDescription.value = description
    }
}
