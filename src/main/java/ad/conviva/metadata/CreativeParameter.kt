package ad.conviva.metadata

/**
 * Freewheel's CreativeParameters
 */
data class CreativeParameter(val name: String? = null, val value: String? = null)
