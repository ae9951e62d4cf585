/*
 * Node contract that receives indirect pointer events per PointerEventPass, plus a cancellation
 * callback.
 */
package ui.input.indirect

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.node.j_2

interface IndirectPointerInputNode : j_2 {
    fun processEvent(event: IndirectPointerEvent, pass: PointerEventPass)

    fun onCancel()
}
