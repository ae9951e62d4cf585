package status

/**
 * Turns a success flag into a phrase: true gives "successfully", false gives "with error".
 */
internal fun Boolean.describeOutcome(): String = if (this) "successfully" else "with error"
