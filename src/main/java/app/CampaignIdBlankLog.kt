/*
 * Singleton message supplier for a campaign id that is null or blank.
 */
package app

internal object CampaignIdBlankLog : Function0<String> {
    override fun invoke(): String = "Campaign ID cannot be null or blank"
}
