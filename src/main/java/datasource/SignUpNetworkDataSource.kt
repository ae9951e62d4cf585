package datasource

import app.apiresult.Result
import app.signup.dto.SignUpErrorDto
import app.signup.dto.SignUpOptionsDto
import app.signup.dto.SignUpResponseDto
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The sign-up service: the sign-up form's options (its consent checkboxes), the sign-up post (to
 * the configured authSignUp path, or to the address a previous step gave, such as the captcha's)
 * and a redirect step's address. A refused sign-up fails with the service's error body.
 */
class SignUpNetworkDataSource(private val signUpApi: SignUpApi) {

    suspend fun fetch(): Result<SignUpOptionsDto, SignUpErrorDto> = signUpApi.getSignUpOptions()

    suspend fun postSignUp(endpoint: String?, params: Map<String, String>): Result<SignUpResponseDto, SignUpErrorDto> =
        if (endpoint != null) signUpApi.postSignUp(endpoint, params) else signUpApi.postSignUp(params)

    suspend fun fetchRedirect(endpoint: String): Result<SignUpResponseDto, SignUpErrorDto> = signUpApi.getRedirect(endpoint)

    /** The Retrofit calls behind the data source. */
    interface SignUpApi {
        @GET("authSignUp")
        suspend fun getSignUpOptions(): Result<SignUpOptionsDto, SignUpErrorDto>

        @FormUrlEncoded
        @POST("authSignUp")
        suspend fun postSignUp(@FieldMap params: Map<String, @JvmSuppressWildcards String>): Result<SignUpResponseDto, SignUpErrorDto>

        @FormUrlEncoded
        @POST
        suspend fun postSignUp(
            @Url url: String,
            @FieldMap params: Map<String, @JvmSuppressWildcards String>,
        ): Result<SignUpResponseDto, SignUpErrorDto>

        @GET
        suspend fun getRedirect(@Url url: String): Result<SignUpResponseDto, SignUpErrorDto>
    }
}
