// Stands in for the sign-in country codes' network source behind countrycodes.CountryCodesRepository:
// the service and its endpoint are in no file of the project, so no country code can be fetched
// from this build. Every fetch answers as a network failure, the answer the country-codes store
// gives when the service can't be reached (the sign-in screen then offers email sign-in only).
package countrycodes

import app.apiresult.Result
import countrycodes2.CountryCodeDto
import java.io.IOException

class UnreachableCountryCodesRepository : CountryCodesRepository {
    override suspend fun fetchCountryCodes(): Result<List<CountryCodeDto>, Throwable> =
        Result.Failure.NetworkFailure(IOException("no country codes service to fetch from"), emptyMap())
}
