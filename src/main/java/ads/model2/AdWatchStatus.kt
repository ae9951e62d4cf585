/*
 * Four watch states an ad can be in, one at a time.
 */
package ads.model2

enum class AdWatchStatus {
    Unwatched,
    Watched,
    Skipped,
    Errored;
}
