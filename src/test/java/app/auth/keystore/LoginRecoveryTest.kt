package app.auth.keystore

import app.container.DependencyContainer
import com.evtadex.sister.HostedSisterApplication
import com.evtadex.sister.StartRun
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

/**
 * A7: after more than 20 Firebase write failures in a row, the Firebase password kept encrypted
 * under the key store is decrypted and the app signs in to Firebase again with it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = HostedSisterApplication::class)
class LoginRecoveryTest {
    private val run = StartRun(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = run.stop()

    @Test
    fun repeatedWriteFailuresSignInAgainWithStoredPassword() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        run.start(quietMillis = 2000)
        assertTrue(run.idleUntil { run.store.firebaseId.isNotEmpty() })
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(run.store.firebaseId, "ana@example.com")
        auth.signOut()
        // The log-in keeps its Firebase password (the e-mail) encrypted.
        val memento = DependencyContainer.messageRepository()
        memento.onError("ana@example.com")
        assertTrue(run.idleUntil { run.store.firebaseBlob != null })

        repeat(21) { memento.onResume() }
        assertTrue(run.idleUntil { auth.currentUser?.email == run.store.firebaseId })
    }
}
