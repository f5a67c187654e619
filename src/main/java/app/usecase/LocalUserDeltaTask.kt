package app.usecase

/**
 * The name SisterApplication gives the task that reads the stored viewer profile at start:
 * [GetUserTask].
 */
internal typealias LocalUserDeltaTask = GetUserTask
