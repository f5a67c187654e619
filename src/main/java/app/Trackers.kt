package app

import app.container.FirebaseTrackerImpl
import app.domain.Logger2

/** The app's logger, for code that is handed none. */
val tracker: Logger2 get() = FirebaseTrackerImpl.getTracker()

/** Same as [tracker], under the name the e-mail support handlers call. */
fun appLogger(): Logger2 = tracker
