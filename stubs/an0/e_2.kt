// Stand-in for an0.e_2, an obfuscated semantic-version library's "invalid version" exception.
package an0

class e_2(message: String) : IllegalArgumentException(message)
