package app.usecase

class NegatedPermissionCheck(private val checker: CallbackTask, private val code: Int): () -> Boolean {
    override fun invoke(): Boolean {
        // Returns true only when matchesCount(code) is false for the checker's owner.
        return !checker.owner.cancellation.matchesCount(code)
    }
}
