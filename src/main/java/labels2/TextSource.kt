package labels2

/**
 * Gives a string on demand, each time text is called.
 */
interface TextSource {
    /** Returns the text. */
    val text: String?
}
