/*
 * Tests FeedWeFragment against the test backend: listing and opening an album, setting the
 * username through its dialog, and creating an album through its dialog. start() signs in as alice
 * before each test and keeps the token for the server checks at the end of each test. showFeed
 * must run before dialog(), because dialog() reads the activity field that showFeed assigns.
 * Dialogs are found by fragment tag and awaited until their view exists, then driven by editing
 * their fields and clicking their buttons.
 */
package nl.zalrenor.pym.presentation.feed.we_feed

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.usecase.CreateAlbumUseCase
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import nl.zalrenor.pym.presentation.feed.we_feed.detail.FeedWeAlbumDetailActivity
import nl.zalrenor.pym.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedWeTest {

    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private lateinit var token: String
    private lateinit var activity: AppCompatActivity

    @Before
    fun start() {
        // The token is later passed to server.userName and server.albumNames to check what reached
        // the server.
        token = signIn("alice")
    }

    private fun until(condition: () -> Boolean) = assertTrue(awaitTrue(10_000, condition))

    private fun showFeed(): RecyclerView {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its RecyclerView can be looked up on
        // the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FeedWeFragment()).commitNow()
        return activity.findViewById(R.id.rcv_feed_we)
    }

    private fun dialog(tag: String): DialogFragment {
        // The dialog may be added after the fragment starts, and requireView() throws until it has
        // a view, so the wait covers both the tag lookup and the view.
        until { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun theWeFeedListsTheAlbumsAndOpensOne() {
        // The album exists on the server before the fragment is shown, so the feed's first load
        // already includes it.
        AppDependencies.provideCreateWeAlbumInteractor().execute(CreateAlbumUseCase.Params("Holiday")).blockingAwait()
        val list = showFeed()
        until { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(FeedWeAlbumDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theUsernameDialogSetsTheUsername() {
        // No click opens this dialog; the test relies on the feed showing it on its own for a user
        // without a name.
        showFeed()
        val dialog = dialog(FeedWeUsernameDialogFragment.getTag())
        // The padded input is only matched by the wait below if the dialog trims it to "Alice"
        // before sending.
        dialog.requireView().findViewById<EditText>(R.id.et_create_we_album_username).setText("  Alice  ")
        dialog.requireView().findViewById<android.view.View>(R.id.btn_add_username).performClick()
        until { server.userName(token) == "Alice" }
    }

    @Test
    fun theNewAlbumDialogCreatesAnAlbum() {
        val list = showFeed()
        // The menu click is what opens the new-album dialog awaited on the next line.
        shadowOf(activity).clickMenuItem(R.id.action_add_shared_album)
        val dialog = dialog(FeedWeNewAlbumDialogFragment.tag)
        dialog.requireView().findViewById<EditText>(R.id.et_create_we_album_name).setText("Trip")
        dialog.requireView().findViewById<android.view.View>(R.id.btn_we_album_create).performClick()
        // Both sides are checked: the server holds only "Trip", and the feed's list has reloaded
        // to one row.
        until { server.albumNames(token) == listOf("Trip") && list.adapter!!.itemCount == 1 }
    }
}
