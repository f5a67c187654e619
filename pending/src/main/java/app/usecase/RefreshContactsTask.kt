/*
 * Re-checks which cached server contacts have the app. It reads the cached contact list, sends
 * their main phones to the server, and compares the returned phones with each contact's
 * hasSisterApp flag. Contacts whose flag changed are saved, and the contacts without the app are
 * reported. The class is itself a function of the callback, so invoke does all the work in order
 * and calls the callback once on each path. A failed read or phone check stops the run and goes to
 * reportErrorOnly, while a failed update is only logged and the list is still reported.
 */
package app.usecase

import app.domain.Logger2
import app.model2.MainPhone
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

internal class RefreshContactsTask(
	private val useCase: ServerContactsUseCase,
) : ((Result<List<ServerContact>>) -> Unit) -> Unit {
	override fun invoke(taskCallback: (Result<List<ServerContact>>) -> Unit) {
		val serverContacts: Result<List<ServerContact>> = try {
			// Any exception thrown while reading the cache, including one from .value, becomes an
			// ErrorResult, so the when below handles both outcomes.
			SuccessResult(getCachedResult(useCase.serverContactController).value)
		} catch (e: Exception) {
			ErrorResult(e)
		}
		when (serverContacts) {
			is ErrorResult -> {
				val exception = serverContacts.exception
				useCase.tracker.log(
					Logger2.LogLevel.ERROR,
					"Error getting local contacts",
					exception,
					"RefreshServerContactsHasAppInstalledUseCase"
				)
				exception.reportErrorOnly(taskCallback)
			}
			
			is SuccessResult -> {
				val contacts: List<ServerContact> = serverContacts.value
				// For an empty contact list, no server call is made and an empty result is
				// reported.
				if (contacts.isNotEmpty()) {
					useCase.tracker.info(
						tag = "RefreshServerContactsHasAppInstalledUseCase",
						message = "Checking if local server contacts have installed app"
					)
					
					val trimmedPhones: List<MainPhone> = contacts.map(ServerContact::mainPhone)
					when (
						val checkRemotePhones: Result<List<MainPhone>> =
							useCase.serverContactController.checkRemotePhones(mainPhones = trimmedPhones)
					) {
						is ErrorResult -> {
							val exception = checkRemotePhones.exception
							useCase.tracker.log(
								Logger2.LogLevel.ERROR,
								"Error checking remote phones",
								exception,
								"RefreshServerContactsHasAppInstalledUseCase"
							)
							exception.reportErrorOnly(taskCallback)
						}
						
						is SuccessResult -> {
							val sisterContacts: List<MainPhone> = checkRemotePhones.value
							// Matching uses msisdn alone. The set gives constant-time lookups and
							// collapses duplicate phones returned by the server.
							val hashSet = HashSet(sisterContacts.map(MainPhone::msisdn))
							val arrayList = ArrayList<ServerContact>(contacts.size)
							val arrayList2 = ArrayList<ServerContact>(contacts.size)
							for (c2 in contacts) {
								// A contact has the app when the server knows its main phone
								val containsContact = hashSet.contains(c2.mainPhone.msisdn)
								// arrayList keeps contacts whose flag already matches, and
								// arrayList2 gets copies with the new flag. Example: flags false,
								// true, false for phones 1, 2, 3 and server phones {2, 3} put the
								// first two contacts in arrayList and the third, now true, in
								// arrayList2.
								if (containsContact != c2.hasSisterApp)
									arrayList2.add(c2.copy(hasSisterApp = containsContact))
								else
									arrayList.add(c2)
							}
							
							if (arrayList2.isNotEmpty()) {
								val updateServerContacts: Result<List<ServerContact>> = try {
									SuccessResult(
										useCase.serverContactController.updateServerContacts(
											serverContacts = arrayList2
										).value
									)
								} catch (e: Exception) {
									ErrorResult(e)
								}
								when (updateServerContacts) {
									is ErrorResult -> {
										useCase.tracker.logMessage(
											level = Logger2.LogLevel.ERROR,
											message = "Couldn't save contacts locally: $arrayList2",
											tag = "RefreshServerContactsHasAppInstalledUseCase"
										)
									}
									
									is SuccessResult -> {
										val value: List<ServerContact> = updateServerContacts.value
										useCase.serverContactsRepository.saveContacts(value)
										useCase.tracker.info(
											tag = "RefreshServerContactsHasAppInstalledUseCase",
											message = "Saved ${arrayList2.size} contact changes in hasSisterApp"
										)
									}
								}
								
							} else {
								useCase.tracker.info(
									tag = "RefreshServerContactsHasAppInstalledUseCase",
									message = "State of installed apps did not change"
								)
							}
							
							// Reports the contacts that do not have the app installed
							val arrayList5 = ArrayList<ServerContact>(contacts.size)
							
							// Only contacts not flagged true are reported, judged by their new
							// flags, so in the example above only the contact with phone 1 is
							// returned.
							val originalCollection = arrayList.filter { it.hasSisterApp != true }
							arrayList5.addAll(originalCollection)
							
							val originalCollection2 = arrayList2.filter { it.hasSisterApp != true }
							
							arrayList5.addAll(originalCollection2)
							taskCallback(SuccessResult(arrayList5))
						}
					}
				} else {
					taskCallback(SuccessResult(emptyList<ServerContact>()))
				}
			}
		}
	}
}
