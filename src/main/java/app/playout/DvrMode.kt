/*
 * Defines three enum constants, DTVR, DCR and None, carrying no data.
 */
package app.playout

enum class DvrMode {
    DTVR,
    DCR,
    None
}
