/*
 * Four stateless outcomes, each a singleton data object holding no fields.
 */
package app.hba

sealed interface ReValidateResult {
  data object ReValidateSuccess : ReValidateResult
  data object TtlValid : ReValidateResult
  data object TtlInvalidOnMobile : ReValidateResult
  data object ReValidateError : ReValidateResult
}
