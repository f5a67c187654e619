/*
 * Profile queries a user exposes: display name, rank, nullable picture URL, verified flag.
 */
package app.model2

import java.net.URL

interface UserProfile {

    fun getDisplayName(): String

    fun getRank(): Int

    fun getPictureUrl(): URL?

    fun isVerified(): Boolean
}
