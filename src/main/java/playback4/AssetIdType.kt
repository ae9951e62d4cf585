/*
 * Enumerates the kinds of asset ID, each with its string value.
 */
package playback4

public enum class AssetIdType(public val value: String) {
    EditorialUuid("EDITORIAL_UUID"),

    ProviderVariant("PROVIDER_VARIANT"),

    ServiceKey("SERVICE_KEY")
}
