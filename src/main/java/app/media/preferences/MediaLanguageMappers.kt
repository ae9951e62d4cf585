/*
 * Turns audio or subtitle option lists into their language tags, keeping list order.
 */
package app.media.preferences

fun List<MediaPreferencesOptions.AudioMetadata>.audioLanguageTags() = map { it.languageTag }

fun List<MediaPreferencesOptions.SubtitleMetadata>.subtitleLanguageTags() = map { it.languageTag }
