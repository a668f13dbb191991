/*
 * Checks that the submit step places an order. One picture is saved, synced and added to a newly
 * created backend album, and the server's order photo limits are set. The fragment is then shown
 * in a host that provides that album. The test fills in the name, e-mail and album name and
 * presses next. It waits for the host's navigateNext, then expects the server to hold exactly one
 * order whose content includes the album name.
 */
package nl.zalrenor.pym.presentation.order.submit

import android.graphics.Bitmap
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.di.AppDependencies
import app.print.Album
import app.print.AlbumType
import app.print.ProductType
import app.usecase.SyncPicturesUseCase
import app.usecase.AddPicturesToAlbumInteractor
import app.usecase.CreateAlbumUseCase
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.SavePictureUseCase
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewmodel.OrderAlbumViewModel

/** The order flow's activity as this step expects it: it holds the order and moves on. */
class SubmitHost : AppCompatActivity(), VelleZoSubmitFragment.AlbumSubmitListener {
    /**
     * Overrides the listener's album property. Since it is lateinit, it must be assigned before
     * the fragment is added.
     */
    override lateinit var album: OrderAlbumViewModel
    var movedOn = false

    override fun navigateNext() {
        movedOn = true
    }
}

@RunWith(RobolectricTestRunner::class)
class VelleZoSubmitTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule("gina")
    private val server get() = backend.server

    @Test
    fun theSubmitStepPlacesTheOrder() {
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "dir/book.jpg", 0, 1_700_000_000_000))
            .blockingGet()
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        val weAlbum = AppDependencies.provideCreateWeAlbumInteractor().execute(CreateAlbumUseCase.Params("Book")).andThen(
            AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true))
        ).blockingGet().single()
        AppDependencies.provideAddPicturesToAlbumInteractor().execute(
            AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues(listOf(Album(weAlbum.uuid, weAlbum.signature)), listOf("dir/book.jpg"))
        ).blockingAwait()
        // Sets the server's order photo limits to 1 and 10; the album submitted here holds exactly
        // one picture.
        server.setOrderPhotoLimits(1, 10)

        val activity = Robolectric.buildActivity(SubmitHost::class.java).setup().get()
        activity.album = OrderAlbumViewModel(AlbumType.Standard(weAlbum.uuid), productType = ProductType.Photobook)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VelleZoSubmitFragment()).commitNow()
        // The name carries surrounding spaces, but the assertions look only at the album name, so
        // the handling of those spaces goes unchecked.
        activity.findViewById<EditText>(R.id.tet_order_album_name).setText(" Gina ")
        activity.findViewById<EditText>(R.id.tet_order_album_email_address).setText("gina@example.org")
        activity.findViewById<EditText>(R.id.tet_order_album_albumname).setText("Our book")
        activity.findViewById<android.view.View>(R.id.btn_next).performClick()

        // The order is sent asynchronously. movedOn becoming true marks its completion, and only
        // after that are the server's orders read.
        awaitTrue(10_000) { activity.movedOn }
        assertTrue(activity.movedOn)
        assertEquals(1, server.orders().size)
        assertTrue(server.orders().single().contains("Our book"))
    }
}
