package ads.model3

enum class AdInsertionType {
    /**
     * Client Side Ad Insertion
     */
    CSAI,
    /**
     * Server Side Ad Insertion
     */
    SSAI
}
