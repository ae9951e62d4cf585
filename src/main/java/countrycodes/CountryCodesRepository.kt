package countrycodes

import app.apiresult.Result
import countrycodes2.CountryCodeDto

/**
 * The network source of the sign-in country codes (name, code, dialling code, flag) read by the country-codes
 * store. Written from that store, its one caller; no implementation is in the tree.
 */
interface CountryCodesRepository {
    suspend fun fetchCountryCodes(): Result<List<CountryCodeDto>, Throwable>
}
