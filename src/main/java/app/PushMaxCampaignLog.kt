/*
 * Singleton message supplier logged when a push max campaign is logged.
 */
package app

internal object PushMaxCampaignLog : Function0<String> {
    override fun invoke(): String = "Logging push max campaign"
}
