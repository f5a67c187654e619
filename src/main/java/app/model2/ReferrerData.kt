/*
 * Holds a referrer record, made of a source URL, click and install-start times and an
 * instant-experience flag, with hand-written value equality, hashing and text form.
 */
package app.model2

class ReferrerData(
    @JvmField
    val url: String?,
    @JvmField
    val clickTimestamp: Long,
    @JvmField
    val beginInstallTimestamp: Long,
    @JvmField
    val instantExperience: Boolean
) {

    override fun toString(): String = StringBuilder()
        .append("ReferrerData(")
        .append("url='")
        .append(url)
        .append("', ")
        .append("clickTimestamp=")
        .append(clickTimestamp)
        .append(", ")
        .append("beginInstallTimestamp=")
        .append(beginInstallTimestamp)
        .append(", ")
        .append("instantExperience=")
        .append(instantExperience)
        .append(')')
        .toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ReferrerData) {
            return false
        }
        val that = other
        return url == that.url
            && clickTimestamp == that.clickTimestamp
            && beginInstallTimestamp == that.beginInstallTimestamp
            && instantExperience == that.instantExperience
    }

    /**
     * Folds the fields left to right with multiplier 31, and a null url counts as 0; for example a
     * null url, both times 0 and the flag true give ((0*31+0)*31+0)*31+1 = 1.
     */
    override fun hashCode(): Int = ((((url?.hashCode() ?: 0) * 31
        + clickTimestamp.hashCode()) * 31
        + beginInstallTimestamp.hashCode()) * 31
        + (if (instantExperience) 1 else 0))
}
