/*
 * Maps an AppError to a pair of display strings: a title that may be null, and a message, both
 * looked up in Labels. The error's subtype is checked first, then its code by substring, and the
 * first matching branch picks the label ids. Branch order therefore decides the result when a code
 * contains more than one known fragment. Network-like fragments and any HttpError give the network
 * message, while other codes are matched against a list of OVP codes and EDD.
 */
package app.error2

import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

/**
 * Only the OVP_00038 and OVP_00113 branches choose no title, so the first element is null only for
 * those codes.
 */
fun AppError.toErrorLabels(
    labels: Labels
): Pair<String?, String> {
    // Local copy of code so the compiler can smart-cast it to non-null after the null check below,
    // which a property read may not allow.
    val code = code
    val (titleLabel, messageLabel) = when {
        // A DataWarningError gets its own labels before the code is looked at, even when the code
        // is null or contains a network fragment.
        this is AppError.DataWarningError -> {
            LabelStringIds.dataWarningTitle to LabelStringIds.dataWarningMessage
        }

        code == null -> {
            LabelStringIds.genericErrorTitle to LabelStringIds.genericErrorMessage
        }

        // The inner block runs only when the code contains none of these five fragments and the
        // error is not an HttpError. For example, a DrmError with code "HTTP_NETWORK_ERROR_42"
        // gets the network message, not the DRM one.
        code.contains("BLC").not() && code.contains("OEC").not() && code.contains("NIC").not() &&
                code.contains("IO_SOCKET_REQUEST_TIMEOUT_ERROR").not() && code.contains(
            "HTTP_NETWORK_ERROR"
        ).not()
                && this !is AppError.HttpError -> {
            when {
                // A DrmError with a non-null, non-network code wins over any OVP fragment in its
                // code.
                this is AppError.DrmError -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.drmErrorMessage
                }

                // Matching uses contains, so "ERR:OVP_00007:x" selects the OVP_00007 message.
                // Checks run top to bottom and the first hit wins.
                code.contains("OVP_00001") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00001ErrorMessage
                }

                code.contains("OVP_00002") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00002ErrorMessage
                }

                code.contains("OVP_00003") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00003ErrorMessage
                }

                code.contains("OVP_00005") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00005ErrorMessage
                }

                code.contains("OVP_00006") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00006ErrorMessage
                }

                code.contains("OVP_00007") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00007ErrorMessage
                }

                code.contains("OVP_00009") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00009ErrorMessage
                }

                code.contains("OVP_00010") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00010ErrorMessage
                }

                code.contains("OVP_00011") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00011ErrorMessage
                }

                code.contains("OVP_00012") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00012ErrorMessage
                }

                code.contains("OVP_00013") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00013ErrorMessage
                }

                code.contains("OVP_00014") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00014ErrorMessage
                }

                code.contains("OVP_00015") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00015ErrorMessage
                }

                code.contains("OVP_00016") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00016ErrorMessage
                }

                code.contains("OVP_00017") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00017ErrorMessage
                }

                code.contains("OVP_00018") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00018ErrorMessage
                }

                code.contains("OVP_00019") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00019ErrorMessage
                }

                code.contains("OVP_00020") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00020ErrorMessage
                }

                code.contains("OVP_00021") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00021ErrorMessage
                }

                code.contains("OVP_00022") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00022ErrorMessage
                }

                code.contains("OVP_00023") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00023ErrorMessage
                }

                code.contains("OVP_00024") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00024ErrorMessage
                }

                code.contains("OVP_00025") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00025ErrorMessage
                }

                code.contains("OVP_00026") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00026ErrorMessage
                }

                code.contains("OVP_00027") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00027ErrorMessage
                }

                code.contains("OVP_00028") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00028ErrorMessage
                }

                code.contains("OVP_00038") -> {
                    null to LabelStringIds.ovp00038ErrorMessage
                }

                code.contains("OVP_00090") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00090ErrorMessage
                }

                code.contains("OVP_00091") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00091ErrorMessage
                }

                code.contains("OVP_00092") -> {
                    LabelStringIds.ovp00092ErrorTitle to LabelStringIds.ovp00092ErrorMessage
                }

                code.contains("OVP_00101") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00101ErrorMessage
                }

                code.contains("OVP_00104") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.ovp00104ErrorMessage
                }

                code.contains("OVP_00108") -> {
                    LabelStringIds.ovp00108ErrorTitle to LabelStringIds.ovp00108ErrorMessage
                }

                code.contains("OVP_00113") -> {
                    null to LabelStringIds.ovp00113ErrorMessage
                }

                // EDD is tested after every OVP fragment, so a code containing both gets the OVP
                // message.
                code.contains("EDD") -> {
                    LabelStringIds.genericErrorTitle to LabelStringIds.eddErrorMessage
                }

                else -> {
                    // A non-null code matching no known fragment gets the same labels as a null
                    // code.
                    LabelStringIds.genericErrorTitle to LabelStringIds.genericErrorMessage
                }
            }
        }

        else -> {
            // Reached when the code contains a network fragment or the error is an HttpError. An
            // HttpError with a null code is caught earlier and gets the generic message.
            LabelStringIds.genericErrorTitle to LabelStringIds.networkErrorMessage
        }
    }

    // The title is formatted only when an id was chosen, but the message always is. Its
    // DEFAULT_PLACEHOLDER is bound to the code, or to an empty string when the code is null.
    return (titleLabel?.let { labels.getFormattedString(it) }) to
            labels.getFormattedString(messageLabel, "DEFAULT_PLACEHOLDER" to code.orEmpty())
}
