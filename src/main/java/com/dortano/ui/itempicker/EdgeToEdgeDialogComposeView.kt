/*
 * Shows a list of items in an edge-to-edge dialog drawn with Compose, and scales the host
 * activity's content down behind it. The list, the selection listener and the shown flag are held
 * in Compose state, so calls to setItemList, setOnClickListener and setItemShow make Render
 * recompose. Selecting an item passes its id to the listener and leaves the dialog open.
 * Dismissing or closing it goes back through setItemShow(false), which hides the dialog and scales
 * the content up again.
 */
package com.dortano.ui.itempicker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.core.view.descendants
import app.ui.animation.animateScaleDown
import app.ui.animation.animateScaleUp

class EdgeToEdgeDialogComposeView
@JvmOverloads
constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : EdgeToEdgeDialogBase(
    context,
    attributes,
    defStyleAttr,
) {
    // Starts as a no-op, so any selection made before setOnClickListener is called is dropped.
    private val onClickState = mutableStateOf<(String) -> Unit>({ })
    private val itemListState = mutableStateOf<List<ItemPickerData>>(emptyList())
    private val itemShownState = mutableStateOf(false)

    @Composable
    override fun Render() {
        // Returning early also drops the remembered visibility, so each new showing starts again
        // from alpha 0 and fades in.
        if (itemShownState.value.not()) return
        val visible = remember { mutableStateOf(false) }
        val alpha = animateFloatAsState(if (visible.value) 1.0f else 0f)
        // Runs once each time the dialog enters composition, flipping visible so that alpha
        // animates from 0 to 1.
        LaunchedEffect(Unit) {
            visible.value = true
        }
        EdgeToEdgeDialog(
            onDismissRequest = {
                setItemShow(false)
            },
        ) {
            showItemPicker(
                items = itemListState.value,
                onEvent = { onEvent ->
                    when (onEvent) {
                        is TextOnlyItemSelected -> {
                            onClickState.value(onEvent.item.id)
                        }

                        ItemPickerClosed -> {
                            setItemShow(false)
                        }
                    }
                },
                modifier = Modifier.alpha(alpha.value),
            )
        }
    }

    fun setItemList(itemList: List<ItemPickerData>) {
        itemListState.value = itemList
    }

    fun setItemShow(show: Boolean) {
        itemShownState.value = show
        var ctx = context
        if (show) {
            // Unwraps context wrappers until an Activity is reached; if none is found, no
            // animation runs.
            while (ctx is ContextWrapper && ctx !is Activity) {
                ctx = ctx.baseContext
            }
            (ctx as? Activity)?.apply {
                (this.window?.decorView as? ViewGroup)?.apply {
                    // Only the first descendant of the decor view is scaled, not the whole window.
                    descendants.firstOrNull()?.let { view ->
                        view.animateScaleDown {}
                    }
                }
            }
        } else {
            while (ctx is ContextWrapper && ctx !is Activity) {
                ctx = ctx.baseContext
            }
            (ctx as? Activity)?.apply {
                (this.window?.decorView as? ViewGroup)?.apply {
                    descendants.firstOrNull()?.let { view ->
                        view.animateScaleUp {}
                    }
                }
            }
        }
    }

    fun setOnClickListener(onClick: (String) -> Unit) {
        onClickState.value = onClick
    }
}
