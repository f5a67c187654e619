/*
 * Sends the given purchase tokens to the server when they differ from the locally stored ones,
 * with up to four attempts. Once the server accepts them, it stores them locally; the owner's
 * tracker logs each stage.
 */
package app.usecase

import e.a.c.errors.ErrorType
import app.model2.PurchasePair
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.exception.SisterException

/** Helper for refreshing purchase ID's if required. */
internal class RefreshPurchasesTask(
  private val owner: UserUseCase,
  private val tokens: List<PurchasePair>
) : Function1<(Result<Unit>) -> Unit, Unit> {

  override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
    val localPurchases = owner.userController.getPurchases()
    // The HashSet collapses duplicate tokens, so their count and order do not matter.
    val serverPurchases = HashSet(tokens)

    if (serverPurchases != localPurchases) {
      owner
          .tracker
          .debug(
              message = "Server doesn't know about our set of tokens, sending $serverPurchases",
              tag = "RefreshAcknowledgedPurchases")

      // tries counts finished attempts; the do-while with ++tries < 4 allows attempts 0 through 3,
      // so there are at most four saves.
      var tries = 0
      var serverError: Exception? = null

      do {
        when (val acknowledgedPurchasesResult = owner.userController.savePurchases(serverPurchases)) {
          is SuccessResult -> {
            owner
                .tracker
                .debug(
                    message = "Server did acknowledge purchase tokens $serverPurchases",
                    tag = "RefreshAcknowledgedPurchases")

            // Now store the acknowledged tokens so we know we are in sync.
            owner.userController.setPurchases(serverPurchases)

            // Local storage is updated before the callback, so a later run sees equal sets and
            // skips the server.
            taskCallback(acknowledgedPurchasesResult)

            // Break out of our errors
            return
          }
          is ErrorResult -> {
            serverError = acknowledgedPurchasesResult.exception

            owner
                .tracker
                .debug(
                    message = "Update failure $tries ${acknowledgedPurchasesResult.exception}",
                    tag = "RefreshAcknowledgedPurchases")

            // The pause also follows the fourth failure, so four failures block this thread for
            // about two seconds.
            Thread.sleep(500L)
          }
        }
      } while (++tries < 4)

      owner
          .tracker
          .debug(
              message = "Too many retry errors $tries, aborting update",
              tag = "RefreshAcknowledgedPurchases")

      // serverError is non-null here, because the loop ends early only by returning on success,
      // and every failing attempt sets it. The last exception is wrapped.
      taskCallback(
          ErrorResult(
            SisterException(ErrorType.PURCHASE_UPDATE, serverError!!)))
    } else {
      // When the sets are equal, only this log runs and taskCallback is not invoked.
      owner
          .tracker
          .debug(
              message = "No changes in purchase tokens, avoiding refreshing our server",
              tag = "RefreshAcknowledgedPurchases")
    }
  }
}
