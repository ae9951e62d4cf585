/*
 * Sealed placeholder states, each carrying a reason: null for ListState and "no_image" for
 * NoImageState.
 */
package placeholder

sealed class PlaceholderState(val reason: String?) {
    class ListState protected constructor() : PlaceholderState(null) {
        var items: List<String>? = null
            private set
    }

    object NoImageState : PlaceholderState("no_image")
}
