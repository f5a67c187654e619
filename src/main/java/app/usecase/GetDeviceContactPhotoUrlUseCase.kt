package app.usecase

import app.model2.PhoneNumber
import app.provider.ResultDispatcher
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

/**
 * Finds the photo of the device contact that has one of the given phone numbers, through the
 * agenda behind [resultDispatcher].
 */
class GetDeviceContactPhotoUrlUseCase(val resultDispatcher: ResultDispatcher) : BaseUseCase2<String>() {

    fun fetchPhotoUrls(phones: List<PhoneNumber>, callback: (Result<String>) -> Unit) = execute(callback) { cb ->
        val url = phones.firstNotNullOfOrNull { resultDispatcher.resolve(it.msisdn) }
        cb(if (url != null) SuccessResult(url) else ErrorResult(NoSuchElementException("No photo for $phones")))
    }
}
