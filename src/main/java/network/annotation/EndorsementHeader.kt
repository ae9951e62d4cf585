package network.annotation

/* Name of the header that carries the endorsement value. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class EndorsementHeader(val header: String = "X-SkyOTT-Endorsements")
