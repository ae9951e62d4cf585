/*
 * Kinds of information problem a tile can be reported for. Its value is the key
 * DrareLiaReportManagerImpl compares to suppress repeats.
 */
package app.drarelia

import dev.drewhamilton.poko.Poko

sealed class DrareLiaInformationType(val value: String) {
    object NoMetadata : DrareLiaInformationType("NoMetadata")
    object NoRefreshAction : DrareLiaInformationType("NoRefreshAction")
    @Poko class InvalidTypeOrValue(val itemType: String, val itemValue: String) : DrareLiaInformationType("InvalidType")
}
