package privacy

/**
 * Whether a privacy restriction list holds a COPPA entry: a case-insensitive "coppa" prefix, as the
 * player's MetadataHelper checks it. Null and empty lists give false.
 */
fun List<String>?.containsCoppaRestriction(): Boolean =
    orEmpty().any { restriction -> restriction.startsWith("coppa", ignoreCase = true) }
