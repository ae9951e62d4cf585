/*
 * Holds the string resource ids of the secret screen's row labels, one field per row, so adding a
 * row means adding both the string resource and a field here.
 */
package labels

import resources.R

/**
 * The secret screen's rows: each is the id of a label whose one argument is the row's value.
 */
object SecretScreenLabels {
    /**
     * Each field is a read-only id, set once when the object is first used.
     */
    val appVersion = R.string.secret_label_app_version
    val configVersion = R.string.secret_label_config_version
    val abExperiences = R.string.secret_label_ab_experiences
    val abProfileId = R.string.secret_label_ab_profile_id
    val chromecastAppId = R.string.secret_label_chromecast_app_id
    val accountSegments = R.string.secret_label_account_segments
    val contentSegments = R.string.secret_label_content_segments
    val globalAccess = R.string.secret_label_global_access
    val advertisingId = R.string.secret_label_advertising_id
    val profileId = R.string.secret_label_profile_id
    val publicProfileId = R.string.secret_label_public_profile_id
    val deviceId = R.string.secret_label_device_id
    val newRelicProfileId = R.string.secret_label_new_relic_profile_id
    val applicationId = R.string.secret_label_application_id
    val fluxEnhancedUser = R.string.secret_label_flux_enhanced_user
}
