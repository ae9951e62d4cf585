/*
 * String shortcuts that forward to each type's parse function. Supplying any modes replaces the
 * Strict default entirely, so include Strict explicitly if it is still wanted.
 */
package semver2

fun String.toAndroidVersion(vararg mode: SemVer.ValidationMode = arrayOf(SemVer.ValidationMode.Strict)): AndroidVersion {
    return AndroidVersion.parse(this, *mode)
}

fun String.toSemVerExtended(vararg mode: SemVer.ValidationMode = arrayOf(SemVer.ValidationMode.Strict)): SemVerExtended {
    return SemVerExtended.parse(this, *mode)
}

fun String.toSemVerStrict(vararg mode: SemVer.ValidationMode = arrayOf(SemVer.ValidationMode.Strict)): SemVerStrict {
    return SemVerStrict.parse(this, *mode)
}
