package ads3

/**
 * Enum for each type of ad server manager we support.
 */

enum class AdSource {
    /**
     * Renaming a constant changes what name() returns and what valueOf() accepts.
     */
    MANIFEST,

    MEDIA_TAILOR,

    VAM;
}
