/*
 * Runs the public feed end to end against the test server. It saves one picture, syncs it, and
 * marks it public using the uuid the server assigned. It then hosts FeedPublicFragment in a bare
 * activity and checks that tapping the only cell starts DetailPublicPictureActivity at index 0.
 * The order matters: the privacy request needs the server uuid, which exists only after the sync,
 * and the sync needs the saved picture.
 */
package nl.zalrenor.pym.presentation.feed.public_feed

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.usecase.SyncPicturesUseCase
import app.usecase.SetPicturePrivacyUseCase
import app.usecase.SavePictureUseCase
import com.google.firebase.auth.FirebaseAuth
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import nl.zalrenor.pym.presentation.detail_picture.ispublic.DetailPublicPictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedPublicTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule("alice")
    private val server get() = backend.server

    /**
     * Fails the test when awaitTrue, given 10_000 and the condition, returns false.
     */
    private fun until(condition: () -> Boolean) = assertTrue(awaitTrue(10_000, condition))

    @Test
    fun thePublicFeedListsFromTheServerAndOpensAPicture() {
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "dir/one.jpg", 0, 1_700_000_000_000))
            .blockingGet()
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        // The test relies on FirebaseAuth having a current user once BackendRule("alice") has run;
        // if it has none, the !! fails here.
        val token = FirebaseAuth.getInstance().currentUser!!.getIdToken(false).result.token!!
        // single() fails unless the server lists exactly one picture for this token, so it also
        // checks that the sync uploaded only dir/one.jpg.
        val uuid = server.pictureUuids(token).single()
        // The request pairs the local file name with the server uuid, so both the device copy and
        // the server copy are addressed.
        AppDependencies.provideSetPicturePrivacyInteractor(context)
            .setPicturePrivacy(SetPicturePrivacyUseCase.PicturePrivacyRequest(true, "dir/one.jpg", uuid)).blockingAwait()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FeedPublicFragment()).commitNow()
        val grid = activity.findViewById<RecyclerView>(R.id.rcv_feed_public)
        // The count alone can reach 1 before layout binds a holder, so the wait also needs the
        // holder that the click below uses.
        until { grid.adapter!!.itemCount == 1 && grid.findViewHolderForAdapterPosition(0) != null }

        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Under Robolectric the click only records the intent; nextStartedActivity reads it back
        // without launching the screen.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(DetailPublicPictureActivity::class.java.name, detail.component!!.className)
        // The -1 default makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(0, detail.getIntExtra("extra_detail_picture_index", -1))
    }
}
