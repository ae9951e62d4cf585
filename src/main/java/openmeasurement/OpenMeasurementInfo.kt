package openmeasurement

/**
 * The app's Open Measurement partner: the partner name ad sessions are opened under and the
 * address of the OM service script.
 */
data class OpenMeasurementInfo(
    val partnerName: String,
    val serviceScriptUrl: String,
)
