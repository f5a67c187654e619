package app.usecase

class NegatedPermissionCheck(private val checker: PermissionChecker, private val code: Int): () -> Boolean {
    override fun invoke(): Boolean {
        // Returns true only when shouldCancel(code) is false for the checker's owner.
        return !checker.owner.cancellation.shouldCancel(code)
    }
}
