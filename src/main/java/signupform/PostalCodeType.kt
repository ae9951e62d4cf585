package signupform

/** Which postal code the sign-up form asks for (the config's isPostCode picks PostCode). */
enum class PostalCodeType {
    ZipCode,
    PostCode,
}
