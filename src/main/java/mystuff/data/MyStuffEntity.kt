package mystuff.data

/**
 * One row of the my_stuff table: the uuid of an asset the user saved. The uuid is the primary key
 * (see Migration44To45), so saving the same asset twice keeps one row.
 */
data class MyStuffEntity(
    val uuid: String,
)
