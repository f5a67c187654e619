/*
 * Wraps a code string with value-based equality and hashing; the companion's format builds the
 * text that toString returns, so code "x" prints as ReferralCode(value=x).
 */
package app.model2

class ReferralCode(
    @JvmField
    val value: String
) : Model {

    override fun equals(other: Any?): Boolean = value == (other as? ReferralCode)?.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = format(value)

    internal companion object {
        
        @JvmStatic
        fun of(v: String): ReferralCode = ReferralCode(v)
        
        @JvmStatic
        fun format(v: String): String = "ReferralCode(value=$v)"
    }
}
