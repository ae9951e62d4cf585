/*
 * Builds a crawler-detection log message naming the device model, only when it is invoked.
 */
package app

public class CrawlerDetectedLog constructor(
    private val deviceModel: String
) : Function0<Any> {
    
    override fun invoke(): Any {
        return "Device build model matches a known crawler. Enabling mock network request mode." +
                " Device it: $deviceModel"
    }
}
