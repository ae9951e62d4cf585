/*
 * Reduced ad status that AdPlaybackStateWrapper maps player ad states onto.
 */
package app.offset

enum class AdState {
    PLAYED, ERRORED, AVAILABLE
}
