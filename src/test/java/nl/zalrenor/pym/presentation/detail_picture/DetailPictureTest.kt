/*
 * Checks the detail fragment for the user's own picture against the replacement server. A picture
 * is saved and synced under the account the rule signs in, its server uuid is placed in a view
 * model with a city and country, and the fragment is shown in a bare activity. The location button
 * must show the city and be enabled, and pressing done on the comment field must send the comment
 * to the server.
 */
package nl.zalrenor.pym.presentation.detail_picture

import android.graphics.Bitmap
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.di.AppDependencies
import app.usecase.SyncPicturesUseCase
import app.usecase.SavePictureUseCase
import com.google.firebase.auth.FirebaseAuth
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DetailPictureTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule("alice")
    /**
     * The getter reads the rule's server only when it is used, after the rule's before has started
     * it.
     */
    private val server get() = backend.server

    @Test
    fun myPictureShowsItsPlaceAndSavesTheComment() {
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "dir/one.jpg", 0, 1_700_000_000_000))
            .blockingGet()
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        // The signed-in user's token selects that user's pictures; single() requires exactly the
        // one just synced.
        val uuid = server.pictureUuids(FirebaseAuth.getInstance().currentUser!!.getIdToken(false).result.token!!).single()
        val picture = PictureDetailViewModel(
            id = uuid, date = 1_700_000_000_000, city = "Amsterdam", country = "Netherlands",
            imageFile = "dir/one.jpg", detailType = PictureDetailViewModel.DetailType.ME
        )

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DetailPictureFragment.create(picture)).commitNow()
        val location = activity.findViewById<Button>(R.id.btn_picture_detail_location)
        assertTrue(location.text.contains("Amsterdam"))
        assertTrue(location.isEnabled)

        val comment = activity.findViewById<EditText>(R.id.et_picture_detail_comment)
        comment.setText("Sunny day")
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The save is asynchronous. The test waits up to 10 seconds for the server to record the
        // comment, and the assertion below fails if it never does.
        awaitTrue(10_000) { server.pictureComment(uuid) != null }
        assertEquals("Sunny day", server.pictureComment(uuid))
    }
}
