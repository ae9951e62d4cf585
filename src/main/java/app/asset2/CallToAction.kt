/*
 * Immutable call-to-action record: behaviour is required, and every other field may be null.
 */
package app.asset2

data class CallToAction(
    val behaviour: Behaviour,
    val order: Int?,
    val labelKey: String?,
    val labelParameters: LabelParameters?,
    val parentBehaviour: Boolean?,
    val renderHint: RenderHint?,
    val selected: Boolean?
)
