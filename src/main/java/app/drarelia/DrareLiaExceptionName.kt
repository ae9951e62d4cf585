/*
 * Names used as log tags and as the drareLiaException attribute by DrareLiaReportManagerImpl.
 */
package app.drarelia

enum class DrareLiaExceptionName(val value: String) {
    DrareLiaIncorrectInformation("DrareLiaIncorrectInformation"),
    DrareLiaMaximumNumberRetriesReached("DrareLiaMaximumNumberRetriesReached"),
    DrareLiaTimeoutReached("DrareLiaTimeoutReached")
}
