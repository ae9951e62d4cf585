package tracking

/**
 * Where a programme sits in the channel guide, as its impression reports it: the row of its
 * channel and its position within that row.
 */
data class ProgramPosition(
    val channelIndex: Int,
    val quadrantPosition: Int,
)
