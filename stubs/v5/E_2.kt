// Stands in for OkHttp's client builder known by an obfuscated name (v5.E_2): the session options
// take a function that adjusts the builder. An alias of the served okhttp3.OkHttpClient.Builder.
package v5

typealias E_2 = okhttp3.OkHttpClient.Builder
