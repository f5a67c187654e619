package app.cache.repo

import android.app.Application
import androidx.room.Room
import app.cache.repo.mapper.ContactMapper
import app.cache.repo.mapper.EntityMapper
import app.cache.repo.mapper.GeoPointMapper
import app.cache.repo.mapper.GeoPointMapperHolder
import app.cache.repo.mapper.PlaceMapper
import app.cache.repo.mapper.UserMonitoringUuidMapper
import app.model2.GeoPoint
import app.model2.HeatMapRequest
import app.model2.MainPhone
import app.model2.MsisdnAccount
import app.model2.Place
import app.model2.ServerContact
import app.model2.ShortContactLabel
import app.model2.ShortContactName
import app.model2.ShortPlaceAddress
import app.model2.ShortPlaceName
import com.evtadex.data.helper.SisterRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The generated SisterRoomDatabase_Impl and its DAOs on Room 2.3.0: rows written through a DAO are
 * read back through it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SisterRoomDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SisterRoomDatabase::class.java)
        .allowMainThreadQueries().build().apply {
            geoPointMapper = GeoPointMapperHolder(GeoPointMapper())
            contactMapper = ContactMapper()
            placeMapper = PlaceMapper(GeoPointMapper())
            monitoringMapper = UserMonitoringUuidMapper()
            entityMapper = EntityMapper()
        }

    @After
    fun close() = database.close()

    @Test
    fun placesAreSavedReplacedAndDeleted() {
        val places = database.contactDao() as PlaceDao
        places.savePlace(place("p2", "Work"))
        places.savePlace(place("p1", "home"))
        assertEquals(listOf("p1", "p2"), places.observePlaces().value.map { it.id })
        assertEquals(GeoPoint(-33.4, -70.6, 5f, 10.0, 1000L, 1.5f), places.observePlaces().value[0].location)

        assertEquals(listOf("p3"), places.replacePlaces(listOf(place("p3", "Gym"))).value.map { it.id })
        assertEquals(true, places.deletePlace("p3").value)
        assertEquals(emptyList<Place>(), places.observePlaces().value)
    }

    @Test
    fun serverContactIsUpsertedAndMarkedAsMonitor() {
        val contacts = database.monitoringDao() as ServerContactDao
        contacts.saveContact(contact("Ana", "+56911111111"))
        contacts.saveContact(contact("Ana María", "+56922222222"))
        contacts.removeContacts(listOf("c1"))

        val stored = contacts.observeContact("c1").value
        assertEquals("Ana María", stored.name.text)
        assertEquals("+56922222222", stored.mainPhone.msisdn)
        assertEquals("+56933333333", stored.secondaryPhone?.msisdn)
        assertEquals(true, stored.isMonitor)
        assertEquals(1, contacts.observeContacts(false).value.size)
    }

    @Test
    fun heatMapRequestKeepsItsPointsAndOldOnesArePruned() {
        val heatMaps = database.alertDao()
        val point = GeoPoint(-33.4, -70.6)
        heatMaps.insertHeatMap(HeatMapRequest(100L, point, listOf(GeoPoint(-33.41, -70.61))), 0L, 10)
        heatMaps.insertHeatMap(HeatMapRequest(200L, point, listOf(GeoPoint(-33.42, -70.62), GeoPoint(-33.43, -70.63))), 150L, 10)

        val stored = heatMaps.findAllHeatMaps(0L)
        assertEquals(listOf(200L), stored.map { it.timestamp })
        assertEquals(HeatMapRequest(200L, point, listOf(GeoPoint(-33.42, -70.62), GeoPoint(-33.43, -70.63))),
            heatMaps.findHeatMapById(stored[0].id).value)
        assertNull(heatMaps.findHeatMapById(stored[0].id + 1).value)
    }

    private fun place(id: String, name: String) = Place(id, ShortPlaceName.createShort(name),
        ShortPlaceAddress.createShort("Av. Principal 100"), "https://img.example/$id.jpg",
        GeoPoint(-33.4, -70.6, 5f, 10.0, 1000L, 1.5f))

    private fun contact(name: String, phone: String) = ServerContact("c1", null, ShortContactName.createShort(name),
        ShortContactLabel.createShort("family"), "ana@example.com", MainPhone(phone), MsisdnAccount("+56933333333"),
        null, true, false, 0L)
}
