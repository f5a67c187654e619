package app.usecase

/**
 * The name SisterApplication gives the task that reads the stored premium state at start:
 * [UserProfileLambda].
 */
typealias LocalIsPremiumTask = UserProfileLambda
