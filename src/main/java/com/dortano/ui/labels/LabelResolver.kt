package com.dortano.ui.labels

/**
 * Interface for resolving labels based on resource IDs and strings.
 *
 * Note: A label should not have any ending punctuation.
 * Applications need to ensure that a label correctly concatenated with the secondary label produces a new sentence that:
 * 1. Uses correct punctuations (i.e. full stops)
 * 2. Uses correct capitalization (i.e. "Series" vs "series")
 *
 * Primary label example: "Emotional Series" (notice no punctuation in the end)
 * Secondary label example: "Last updated Jan 1st, 2023."
 * Concatenated result: "Emotional Series. Last updated Jan 1st, 2023."
 *
 * Secondary labels are used to provide additional context or information about the primary label.
 * An example of secondary label could be "Last updated Jan 1st, 2023".
 * Secondary label *must* end with a period.
 */
internal interface LabelResolver {
    /**
     * Resolves a label from a resource ID and appends a TTS suffix to it.
     *
     * @param resId The resource ID of the string to be resolved.
     * @return The resolved label with the appended TTS suffix.
     */
    fun resolveResIdWithSuffix(resId: Int): String

    /**
     * Resolves a label from a resource ID without appending a TTS suffix.
     *
     * @param resId The resource ID of the string to be resolved.
     * @return The resolved label as a String.
     */
    fun resolveResId(resId: Int): String

    /**
     * Appends a TTS suffix to a given char sequence.
     *
     * @param resValue The CharSequence to which the TTS suffix should be appended.
     * @return The string with the TTS suffix appended.
     */
    fun appendSuffixToChars(resValue: CharSequence): String

    /**
     * Appends a TTS suffix to a given string.
     *
     * @param resValue The string to which the TTS suffix should be appended.
     * @return The string with the TTS suffix appended.
     */
    fun appendSuffix(resValue: String): String

    /**
     * Appends a secondary suffix to the specified character sequence.
     *
     * @param resValue The character sequence to which the secondary suffix will be appended.
     * @return A new string with the secondary suffix appended to it.
     */
    fun appendSecondarySuffixToChars(resValue: CharSequence): String
}
