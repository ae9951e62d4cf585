/*
 * Maps each ad error category to a fixed numeric string code.
 */
package ads2

public enum class AdErrorCode(val code: String) {
    Validation("500"),
    FetchFailure("502"),
    UnsupportedType("503"),
    Undefined("900"),
}
