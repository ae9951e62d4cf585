/*
 * Sets the contract for turning a resolved stream URL into a ContentProfile, along with a mode.
 * The Default object reports DISABLED and resolves no URL.
 */
package streaming2

public interface VariantResolution {

    public enum class ResolutionMode {
        DISABLED,
        DEFAULT,
        GRADUAL
    }

    public fun getMode(): ResolutionMode

    /**
     * A null result means no profile could be produced for that URL.
     */
    public fun resolve(resolvedStreamUrl: String): ContentProfile?

    public object Default: VariantResolution {

        override fun getMode(): ResolutionMode {
            return ResolutionMode.DISABLED
        }

        // This returns null for every URL, whatever its input.
        override fun resolve(resolvedStreamUrl: String): ContentProfile? {
            return null
        }

    }

}
