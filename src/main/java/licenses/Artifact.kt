package licenses

/**
 * One row of the licenses screen: a library the app ships, with its licences and the address of
 * its source repository. [id] keys the row, so it is unique per listed artifact.
 */
data class Artifact(
    val id: String,
    val name: String,
    val version: String,
    val repositoryUrl: String?,
    val licenses: List<License>,
) {
    /** A licence of the artifact; [url] is null when the licence names no page. */
    data class License(
        val name: String,
        val url: String?,
    )
}
