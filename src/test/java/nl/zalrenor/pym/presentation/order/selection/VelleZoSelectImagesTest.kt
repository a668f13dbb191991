/*
 * Drives the picture-selection step of the order flow. Two pictures are saved locally and synced,
 * a backend album is created and read back, and both pictures are added to it. The fragment is
 * then shown in a host that supplies an order for that album. The test taps one grid cell and
 * presses next. It expects the host to receive both pictures with only the second still selected,
 * and to be told to move on.
 */
package nl.zalrenor.pym.presentation.order.selection

import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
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
import viewmodel.PictureViewModel

/** The order flow's activity as this step expects it: it holds the order and keeps the pictures chosen. */
class SelectImagesHost : AppCompatActivity(), VelleZoSelectImagesFragment.OnImageSelectedListener {
    /**
     * This is lateinit, so reading it before assignment throws; the test assigns it before adding
     * the fragment that asks for it through getSelection.
     */
    lateinit var order: OrderAlbumViewModel
    var chosen: List<PictureViewModel> = emptyList()
    var movedOn = false

    override fun getSelection() = order

    override fun onImagesSelected(images: List<PictureViewModel>) {
        chosen = images
    }

    override fun onNextClicked() {
        movedOn = true
    }
}

@RunWith(RobolectricTestRunner::class)
class VelleZoSelectImagesTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule("sela")

    @Test
    fun theAlbumsPicturesAreShownAndOneIsLeftOut() {
        val names = listOf("dir/sela1.jpg", "dir/sela2.jpg")
        // Each picture gets its own timestamp, the base plus its index. The 8×8 bitmap's content
        // plays no part in any assertion.
        names.forEachIndexed { i, name ->
            AppDependencies.provideSavePictureInteractor(context)
                .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), name, 0, 1_700_000_000_000 + i))
                .blockingGet()
        }
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        // andThen starts the album listing only after creation completes. single() then demands
        // that exactly one album is listed, so the user must begin this test without albums.
        val weAlbum = AppDependencies.provideCreateWeAlbumInteractor().execute(CreateAlbumUseCase.Params("Trip")).andThen(
            AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true))
        ).blockingGet().single()
        AppDependencies.provideAddPicturesToAlbumInteractor().execute(
            AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues(listOf(Album(weAlbum.uuid, weAlbum.signature)), names)
        ).blockingAwait()

        val activity = Robolectric.buildActivity(SelectImagesHost::class.java).setup().get()
        activity.order = OrderAlbumViewModel(AlbumType.Standard(weAlbum.uuid), nextUuid = weAlbum.uuid, productType = ProductType.Photobook)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VelleZoSelectImagesFragment.newInstance()).commitNow()
        val grid = activity.findViewById<RecyclerView>(R.id.rcv_order_album_picture_overview)
        awaitTrue(10_000) { grid.adapter!!.itemCount >= 3 }
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        // After this single tap, the assertion below expects the first picture to be deselected
        // and the second still selected.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<View>(R.id.btn_next).performClick()

        // chosen holds every picture with its flag, not only the selected ones: two entries here,
        // in album order.
        assertEquals(listOf(false, true), activity.chosen.map { it.isSelected })
        assertTrue(activity.movedOn)
    }
}
