/*
 * Builds the default origin: client-side insertion from the VAM source.
 */
package ads.model3

fun defaultAdOrigin(): AdOrigin =
    AdOrigin(AdInsertionType.CSAI, AdSource.VAM)
