/*
 * Content kinds: a series, a catalogue season, or unknown.
 */
package badging

enum class ContentType {
    Series,
    CatalogueSeason,
    Unknown,
}
