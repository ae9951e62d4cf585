package signupform

/** One choice of a form dropdown: the value sent and the key of the label shown. */
data class DropdownOption(
    val value: String,
    val labelKey: String,
)
