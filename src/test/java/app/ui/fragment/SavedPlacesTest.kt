package app.ui.fragment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.contacts.list.PlacesAdapter
import app.model2.Place
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.R
import com.evtadex.sister.StartRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * the places tab offers a first place; an address searched and confirmed on the map, named (not
 * while the name is empty) and saved with its snapshot lands on the server; deleting it after the
 * confirmation removes it there.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class SavedPlacesTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun placeIsAddedByAddressSearchAndDeleted() {
        run.grantPermissions()
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.store.setTutorialSeen(true)
        val main = run.start(quietMillis = 2000) as FragmentActivity
        main.findViewById<View>(R.id.ivLeft)!!.performClick()
        run.waitFor { main.findViewById<View>(R.id.btnPlaces) }.performClick()
        run.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnPrimary) }.performClick()
        run.waitFor { main.findViewById<View>(R.id.netcAddress) }.findViewById<EditText>(R.id.etName)!!.setText("Park Lane")
        val results = main.findViewById<RecyclerView>(R.id.rvAddress)!!
        run.waitFor { results.measure(0, 0); results.layout(0, 0, 1000, 1000); results.getChildAt(0) }.performClick()
        run.waitFor { main.findViewById<View>(R.id.btnConfirm)?.takeIf { it.isShown } }.performClick()
        val name = run.waitFor { main.findViewById<View>(R.id.netcName) }.findViewById<EditText>(R.id.etName)!!
        val save = main.findViewById<View>(R.id.btnSave)!!
        name.setText("")
        assertEquals(View.INVISIBLE, save.visibility)
        name.setText("Casa")
        run.waitFor { save.takeIf { it.visibility == View.VISIBLE } }.performClick()
        val place = run.waitFor { run.query("places:GetPlaces").getJSONArray("places").optJSONObject(0) }
        assertEquals(listOf("Casa", "10 Park Lane, Sample City", true), listOf(place.getString("name"), place.getString("address"), place.has("image")))
        val list = run.waitFor { main.findViewById<RecyclerView>(R.id.rvPlaces)?.takeIf { it.isShown } }
        val row = run.waitFor { (0 until list.childCount).map(list::getChildAt).firstOrNull { it.hasText("Casa") } }
        // Its row, recycled for a place without a picture, shows no picture, not Casa's map.
        val picture = row.findViewById<ImageView>(R.id.iivMapImage)!!
        run.waitFor { picture.drawable }
        val adapter = list.adapter as PlacesAdapter
        val index = list.getChildAdapterPosition(row)
        adapter.places[index].let { adapter.places[index] = Place(it.id, it.name, it.address, null, it.location) }
        adapter.onBindViewHolder(list.getChildViewHolder(row), index)
        assertNull(picture.drawable)
        row.findViewById<View>(R.id.ibtnDelete)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRefuse)!!.performClick()
        run.waitFor { run.query("places:GetPlaces").getJSONArray("places").takeIf { it.length() == 0 } }
    }
}
