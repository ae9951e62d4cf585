package app.fontscale

public interface FontScaleConverter {
    /** Converts Dp to Sp */
    public fun toSp(dp: Float): Float

    /** Converts Sp to Dp */
    public fun toDp(sp: Float): Float
}
