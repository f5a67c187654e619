/*
 * Implements the contacts API by combining GraphQL server calls with a local contact repository
 * and a temporal-state repository. Results of server reads, creates and updates pass through
 * attachServerPhones, which asks the server which main phones it knows and sets hasAppInstalled on
 * each contact. Local batch writes cast the repositories to their DAO types and wrap the work in a
 * database transaction. The transaction is marked successful only after every step returns, so a
 * thrown exception ends it without committing. restoreServerContacts uses both sides: it loads
 * contacts from the server and stores them locally.
 */
package app.data

import app.cache.repo.RepositoryBase
import app.cache.repo.ServerContactDao
import app.cache.repo.ServerContactRepository
import app.cache.repo.TemporalStateDao
import app.api.model.GraphQLClient
import app.api.graphql.CheckContactsPhonesQuery
import app.api.graphql.CreateContactsRequest
import app.api.graphql.DeleteContactsMutation
import app.core.data.graphql.request.GetContactsQuery
import app.core.data.graphql.request.RequestContactCallMutation
import app.api.graphql.UpdateContactRequest
import app.domain.Logger2
import app.api.AlertsApi
import e.a.c.errors.ErrorType
import app.model2.DeviceContact
import app.model2.MainPhone
import app.model2.MonitoringContactIds
import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.model2.ServerContact
import app.model2.ServerContactId
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.result.Throwing
import app.storage.LocalDataStore as Preferences
import com.evtadex.domain.exception.SisterException

class ServerContactControllerImpl(val tracker: Logger2, val graphQL: GraphQLClient, val serverContactDao: ServerContactRepository, val serverContactTemporalStateDao: RepositoryBase, val sharedPreferencesHelper: Preferences): AlertsApi {
	override fun getContact(contactId: String): Throwing<ServerContact> {
		return serverContactDao.observeContact(contactId)
	}

	/**
	 * Succeeds only when the server answers true. A false answer becomes an error of type
	 * REQUEST_CONTACT_CALL_FALSE, and a request error is passed through unchanged.
	 */
	override fun requestContactCall(serverContactId: String): Result<Unit> {
		return when (val result = graphQL.sendRequest(
			RequestContactCallMutation(
				serverContactId,
				null
			)
		)) {
			is SuccessResult -> if (result.value as Boolean) SuccessResult(Unit)
				else ErrorResult(SisterException(ErrorType.REQUEST_CONTACT_CALL_FALSE))
			is ErrorResult -> ErrorResult(result.exception)
		}
	}

	override fun incrementMonitoringCounts(contacts: List<MonitoringContactIds>): Throwing<Unit> {
		return serverContactDao.saveContacts(contacts)
	}

	override fun getContacts(addedContacts: Boolean): Throwing<List<ServerContact>> {
		return serverContactDao.observeContacts(addedContacts)
	}

	override fun saveContact(contact: ServerContact): Throwing<ServerContact> {
		val dao = serverContactDao as ServerContactDao
		// Database transaction: begin, mark successful, end.
		dao.database.beginTransaction()
		try {
			dao.saveContact(contact)
			// Reads the contact back inside the same transaction, so the returned value reflects
			// the write just made.
			val savedContact = dao.observeContact(contact.contactId)
			dao.database.setTransactionSuccessful()
			return savedContact
		} finally {
			// Runs even when saving throws. If setTransactionSuccessful was not reached, the
			// transaction ends without committing.
			dao.database.endTransaction()
		}
	}

	override fun updateContact(
		serverContactId: String,
		countryCode: String?,
		number: String?,
		msisdnAccount: MsisdnAccount?,
		msisdnSubscriber: MsisdnSubscriber?
	): Result<ServerContact> {
		// One contact is sent to attachServerPhones, so element 0 of its result is that same
		// contact with hasAppInstalled set.
		return when (val result =
			graphQL.sendRequest(UpdateContactRequest(serverContactId, countryCode, number, msisdnAccount, msisdnSubscriber))) {
			is SuccessResult -> when (val contacts = attachServerPhones(listOf(result.value as ServerContact))) {
				is SuccessResult -> SuccessResult(contacts.value[0])
				is ErrorResult -> ErrorResult(contacts.exception)
			}
			is ErrorResult -> ErrorResult(result.exception)
		}
	}

	override fun updateContacts(contacts: List<ServerContact>): Throwing<List<ServerContact>> {
		val dao = serverContactDao as ServerContactDao
		dao.database.beginTransaction()
		try {
			for (contact in contacts) {
				dao.saveContact(contact)
			}
			// Reads the repository's list with addedContacts false after all saves, within the
			// same transaction. The result is that list, not just the contacts passed in.
			val savedContacts = dao.observeContacts(false)
			dao.database.setTransactionSuccessful()
			return savedContacts
		} finally {
			dao.database.endTransaction()
		}
	}

	override fun loadContacts(): Result<List<ServerContact>> {
		return when (val result = graphQL.sendRequest(GetContactsQuery())) {
			is SuccessResult -> attachServerPhones(result.value as List<ServerContact>)
			is ErrorResult -> ErrorResult(result.exception)
		}
	}
    
	override fun setMonitorFlags(contactIds: List<MonitoringContactIds>?): Throwing<Unit> {
		// Removes the listed contact ids from the repository. A null list is forwarded as null,
		// the same argument clearContacts passes.
		serverContactDao.removeContacts(contactIds?.map { it.contactId })
		return Throwing(Unit)
	}

	override fun clearContacts(): Throwing<Unit> {
		// Runs before and outside the transaction below, so the removal is not undone if clearing
		// the temporal state fails.
		serverContactDao.removeContacts(null)
		val dao = serverContactTemporalStateDao as TemporalStateDao
		dao.database.beginTransaction()
		try {
			val cleared = TemporalStateDao.clearTemporalState(dao) as Throwing<Unit>
			dao.database.setTransactionSuccessful()
			return cleared
		} finally {
			dao.database.endTransaction()
		}
	}

	override fun getMainPhones(serverPhones: List<MainPhone>): Result<List<MainPhone>> {
		return graphQL.sendRequest(CheckContactsPhonesQuery(serverPhones))
	}


	override fun restoreServerContacts(serviceId: Int): Boolean {
		when(val result = loadContacts()){
			is SuccessResult -> {
				val serverContacts = result.value
				// An empty server list skips saving and the synced flag and still returns true.
				if(serverContacts.isNotEmpty()){
					// Set before saving, so the flag stays true even if updateContacts then fails.
					sharedPreferencesHelper.setContactsSynced(true)
					val savingContactsResult: Result<List<ServerContact>> = try {
						// Exceptions from updateContacts or from reading its value are caught and
						// become an ErrorResult. That error is logged and the method returns
						// false.
						SuccessResult(updateContacts(serverContacts).value)
					} catch (e: Exception) {
						ErrorResult(e)
					}
					when(savingContactsResult){
						is SuccessResult ->{
						}
						is ErrorResult -> {
							tracker.error(
								Logger2.LogLevel.ERROR,
								"Error saving server contacts recovering state",
								savingContactsResult.exception,
								"ServerContactControllerImpl"
							)

							return false
						}
					}
				}
				return true

			}
			is ErrorResult -> {
				tracker.error(
					Logger2.LogLevel.ERROR,
					"Error getting server contacts recovering state",
					result.exception,
					"ServerContactControllerImpl"
				)
			}
		}
		// Reached only after a load error has been logged.
		return false
	}

	override fun createContacts(contacts: List<DeviceContact>): Result<List<ServerContact>> {
		return when (val result = graphQL.sendRequest(CreateContactsRequest(contacts))) {
			is SuccessResult -> attachServerPhones(result.value as List<ServerContact>)
			is ErrorResult -> ErrorResult(result.exception)
		}
	}
    
	override fun deleteLocalContacts(contactIds: List<ServerContactId>): Throwing<Int> {
		val dao = serverContactDao as ServerContactDao
		dao.database.beginTransaction()
		try {
			val deleted = ServerContactDao.deleteContacts(dao, contactIds) as Throwing<Int>
			dao.database.setTransactionSuccessful()
			return deleted
		} finally {
			dao.database.endTransaction()
		}
	}

	/**
	 * Deletes on the server only. Local rows are removed separately through deleteLocalContacts.
	 */
	override fun deleteContacts(contactIds: List<ServerContactId>): Result<Int> {
		return graphQL.sendRequest(DeleteContactsMutation(contactIds.map { it.value }))
	}

	// Marks each contact by whether the server knows its main phone.
	fun attachServerPhones(aliasDeviceContacts: List<ServerContact>): Result<List<ServerContact>> {
		val serverPhones = aliasDeviceContacts.map { it.mainPhone }
		// An empty input skips the server call and returns the list unchanged.
		if(serverPhones.isEmpty()) return SuccessResult(aliasDeviceContacts)
		// Example: two contacts with main phones A and B, where the response lists only A's
		// msisdn, come back with hasAppInstalled true for the first and false for the second.
		// Lookups use a hash set, so duplicate numbers in the response have no effect. A failed
		// check fails the whole call, and no partial list is returned.
		val response = when (val result =
			graphQL.sendRequest(CheckContactsPhonesQuery(serverPhones))) {
			is SuccessResult -> (result.value as List<MainPhone>).map { it.msisdn }.toHashSet().let { msisdns ->
				aliasDeviceContacts.map { serverContact ->
					serverContact.copy(
						hasAppInstalled = msisdns.contains(
							serverContact.mainPhone.msisdn
						)
					)
				}
			}
			is ErrorResult -> return ErrorResult(result.exception)
		}
		return SuccessResult(response)
	}

}
