package solvaria

/**
 * Sorts codecs in their natural order.
 */
internal class CodecComparator : Comparator<String> {

    /**
     * Plain string ordering, so uppercase sorts before lowercase.
     */
    override fun compare(codec1: String, codec2: String): Int =
        compareValues(codec1, codec2)
}
