/*
 * Holds viewer status fields and serves them through UserProfile by mapping each getter onto one
 * field, so the display name is the referral code and the rank is the referral score. Equality and
 * toString route the code through ReferralCode, while hashCode hashes the raw string.
 */
package app.model2

import java.net.URL

class GetViewerDelta(
    val isPremium: Boolean,
    val referralLink: URL?,
    val referralCode: String,
    val referralScore: Int
) : Model, UserProfile {

    override fun getDisplayName(): String = referralCode

    override fun getRank(): Int = referralScore

    override fun getPictureUrl(): URL? = referralLink

    override fun isVerified(): Boolean = isPremium

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GetViewerDelta) {
            return false
        }
        val that = other
        return isPremium == that.isPremium
            && referralLink == that.referralLink
            && ReferralCode.of(referralCode) == ReferralCode.of(that.referralCode)
            && referralScore == that.referralScore
    }

    override fun hashCode(): Int {
        // Example: isPremium false, a null link, code "a" and score 2 give 0, then 0 because a
        // null link hashes to 0, then 97, then 31*97+2 = 3009.
        var result = if (isPremium) 1 else 0
        result = 31 * result + referralLink.hashCode()
        result = 31 * result + referralCode.hashCode()
        result = 31 * result + referralScore
        return result
    }

    override fun toString(): String = "GetViewerDelta(" +
        "isPremium=$isPremium, " +
        "referralLink=$referralLink, " +
        "referralCode=${ReferralCode.format(referralCode)}, " +
        "referralScore=$referralScore" +
        ")"
}
