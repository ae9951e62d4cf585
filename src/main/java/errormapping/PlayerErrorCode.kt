package errormapping

/** A player error's code, as the session or the player engine reported it. */
data class PlayerErrorCode(val code: String) {
    companion object {
        fun fromCode(code: String): PlayerErrorCode = PlayerErrorCode(code)
    }
}
