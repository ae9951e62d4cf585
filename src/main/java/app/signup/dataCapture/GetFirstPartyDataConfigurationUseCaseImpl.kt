/*
 * Turns the configured first-party sign-up form into rows of typed fields for the form UI. Each
 * row's field names map to SignUpField variants, and birth years, date-of-birth limits and gender
 * options are pulled from the other use cases and from config at call time. Unknown names are
 * logged and dropped, and rows left empty are removed.
 */
package app.signup.dataCapture

import app.provider.Provider
import app.report.ErrorReport
import app.signup.dataCapture.GetDataCaptureYearListUseCase.DataCaptureType.FIRST_PARTY
import appconfig.AppConfig
import logging.Log
import signupform.DropdownOption
import signupform.PostalCodeType
import signupform.SignUpField

class GetFirstPartyDataConfigurationUseCaseImpl(
    private val configs: Provider,
    private val getDataCaptureYearListUseCase: GetDataCaptureYearListUseCase,
    private val getAllowedDateRangeForDoBUseCase: GetAllowedDateRangeForDoBUseCase,
) : GetFirstPartyDataConfigurationUseCase {

    /**
     * As a getter, each access reruns the year-list use case with the first-party type, reading
     * the current config and clock.
     */
    private val birthYears: List<Int>
        get() = getDataCaptureYearListUseCase.invoke(
            GetDataCaptureYearListUseCase.Params(FIRST_PARTY)
        )

    private fun getZipOrPostCodeType(form: AppConfig.DataCaptureConfig.SignUpForm): PostalCodeType {
        return if (form.isPostCode) PostalCodeType.PostCode else PostalCodeType.ZipCode
    }

    private fun buildParseErrorMessage(parsedElement: String) =
        "Error could not parse element in signupFields with name -> $parsedElement"

    /**
     * Gender options come from the standard data-capture config rather than the first-party one,
     * and are re-read on each access.
     */
    private val selectOptions: List<DropdownOption>
        get() = configs.get().dataCapture.standard.genders.map { option ->
            DropdownOption(option.value, option.label)
        }

    override operator fun invoke(): List<List<SignUpField>> {
        val dataConfig = configs.get().dataCapture
        // A missing signUp or form yields an empty list; surviving rows keep their config order.
        val signUpFieldLists = dataConfig.signUp?.form?.let { signUpForm ->
            signUpForm.rows.map { row ->
                row.fieldNames.mapNotNull { fieldName ->
                    when (fieldName) {
                        "zipCode" -> SignUpField.ZipCode(getZipOrPostCodeType(signUpForm))
                        "lastName" -> SignUpField.LastName
                        "firstName" -> SignUpField.FirstName
                        "gender" -> SignUpField.Gender(selectOptions)
                        "birthYear" -> SignUpField.BirthYear(birthYears)
                        "yearMonthDayDateOfBirth" ->
                            SignUpField.DateOfBirth(getAllowedDateRangeForDoBUseCase())
                        else -> {
                            Log.error(
                                marker = ErrorReport(),
                                tag = "First Party Data Configuration",
                                message = { buildParseErrorMessage(fieldName) }
                            )
                            // Returning null lets mapNotNull drop the unrecognised name from its
                            // row.
                            null
                        }
                    }
                }
            }.filter { signupFields -> signupFields.isNotEmpty() }
        } ?: emptyList()

        return signUpFieldLists
    }
}
