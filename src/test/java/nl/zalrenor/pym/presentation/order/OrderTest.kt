/*
 * Runs the photobook order flow of VelleZoActivity against the server from BackendRule: product
 * choice on page 0, picture selection on page 1 and the order form on page 2 of a ViewPager.
 * takePictures saves and syncs pictures dated in June of last year. orderAlbum also puts them in a
 * new album called "Summer" and opens the flow on it, and the page helpers wait for each page
 * before acting. The tests cover a full order with back navigation, a year order from a start
 * date, a refusal for too few pictures and ordering closed at the server.
 */
package nl.zalrenor.pym.presentation.order

import ReplacementServer
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.AppDependencies
import app.usecase.SyncPicturesUseCase
import app.usecase.AddPicturesToAlbumInteractor
import app.usecase.CreateAlbumUseCase
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.SavePictureUseCase
import java.util.Calendar
import nl.dionsegijn.konfetti.xml.KonfettiView
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitValue
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import order.album.VelleZoStatusDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The photobook order flow (VelleZoActivity and its three pages) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule("olga")
    private val server get() = backend.server
    /**
     * The pictures' date, the date picker's choice and the expected start_date all use this year,
     * so a run on any date lines up.
     */
    private val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1

    /** Pictures taken and synced as the camera and the sync job do it, on 15 June of last year. */
    private fun takePictures(count: Int): List<String> {
        // 15 June of lastYear at 12:00:00; each picture is i ms later, so their times differ.
        val takenAt = Calendar.getInstance().apply { set(lastYear, Calendar.JUNE, 15, 12, 0, 0) }.timeInMillis
        val names = (1..count).map { "dir/olga$it.jpg" }
        names.forEachIndexed { i, name ->
            AppDependencies.provideSavePictureInteractor(context)
                .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), name, 0, takenAt + i))
                .blockingGet()
        }
        // Sync uploads the saved pictures, so albums and orders on the server can refer to them.
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        return names
    }

    /** An album of [count] new pictures, opened for ordering as its album screen does it. */
    private fun orderAlbum(count: Int): ActivityController<VelleZoActivity> {
        val names = takePictures(count)
        // Creates the album, then lists albums with RequestValues(true) and takes the first one
        // named "Summer"; first throws if the list lacks it.
        val album = AppDependencies.provideCreateWeAlbumInteractor().execute(CreateAlbumUseCase.Params("Summer")).andThen(
            AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true))
        ).blockingGet().first { it.name == "Summer" }
        AppDependencies.provideAddPicturesToAlbumInteractor()
            .execute(AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues(listOf(app.print.Album(album.uuid, album.signature)), names))
            .blockingAwait()
        // The FeedWeAlbum extra makes the flow order this album; aYearIsOrderedFromItsStartDate
        // starts the flow without it.
        val intent = Intent(context, VelleZoActivity::class.java).putExtra("extra_order_album_view_model", FeedWeAlbum(album))
        // Returns the controller after setup; callers use get for the activity.
        return Robolectric.buildActivity(VelleZoActivity::class.java, intent).setup()
    }

    private fun <T : Any> waitFor(what: String, value: () -> T?): T =
        awaitValue(value = value) ?: throw AssertionError("timed out waiting for $what")

    private fun Activity.page() = findViewById<ViewPager>(R.id.layout_album_viewpager).currentItem

    private fun RecyclerView.row(position: Int): View {
        // A RecyclerView binds holders only after measure and layout. Laying it out at 1080x1920
        // gives rows views; otherwise findViewHolderForAdapterPosition returns null and the !!
        // throws.
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.clickRow(position: Int) = row(position).performClick()

    /** Page 0: a product is chosen (in year mode: the start date, then the year's pictures load). */
    private fun chooseProduct(activity: Activity, row: Int) {
        val products = activity.findViewById<RecyclerView>(R.id.list)
        // Clicks only once more than one product row is listed.
        waitFor("the products") { products.adapter!!.itemCount.takeIf { it > 1 } }
        products.clickRow(row)
        // retryButton is clicked after the row on every product choice.
        activity.findViewById<TextView>(R.id.retryButton).performClick()
    }

    /** Page 1: the pictures are shown; the order button leads to the form. */
    private fun pictures(activity: Activity): RecyclerView {
        waitFor("the pictures page") { activity.page().takeIf { it == 1 } }
        val pictures = activity.findViewById<RecyclerView>(R.id.picturesList)
        // With two pictures the list has three items, so a count above 1 means the pictures have
        // arrived.
        waitFor("the pictures") { pictures.adapter!!.itemCount.takeIf { it > 1 } }
        return pictures
    }

    /** Page 2: the form is filled in and sent; gives the status dialog. */
    private fun submit(activity: Activity, albumName: String?): VelleZoStatusDialog {
        waitFor("the order form") { activity.page().takeIf { it == 2 } }
        activity.findViewById<EditText>(R.id.order_album_name_field).setText("Olga")
        activity.findViewById<EditText>(R.id.order_album_email_field).setText("olga@example.org")
        albumName?.let { activity.findViewById<EditText>(R.id.order_album_album_field).setText(it) }
        activity.findViewById<TextView>(R.id.order_album_submit_button).performClick()
        return waitFor("the status dialog") { ShadowDialog.getLatestDialog() as? VelleZoStatusDialog }
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun anAlbumIsOrderedFromProductToSuccess() {
        server.setOrderPhotoLimits(1, 10)
        val activity = orderAlbum(2).get()
        chooseProduct(activity, 1)

        val pictures = pictures(activity)
        // Two pictures give three items; rows 1 and 2 are the pictures.
        assertEquals(3, pictures.adapter!!.itemCount)
        // Clicking row 1 leaves the first picture out of the order.
        pictures.clickRow(1)
        activity.findViewById<TextView>(R.id.orderButton).performClick()

        val summer = activity.findViewById<EditText>(R.id.order_album_album_field)
        // The form fills the album field with the album's name.
        waitFor("the album name") { summer.text.toString().takeIf { it == "Summer" } }

        // Back: the pictures page loads again and still shows the first picture left out.
        var reloaded = false
        // Registered before going back, so the reload's onChanged is caught.
        pictures.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { reloaded = true }
        })
        waitFor("the order form") { activity.page().takeIf { it == 2 } }
        // Back is pressed only once the form page is current.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the pictures again") { reloaded.takeIf { it } }
        // Rows 1 and 2 are laid out again after the reload: the first must still be unselected and
        // the second selected.
        val chosen = (1..2).map { pictures.row(it).findViewById<View>(R.id.checkmark).isSelected }
        assertEquals(listOf(false, true), chosen)
        activity.findViewById<TextView>(R.id.orderButton).performClick()

        // A null albumName keeps the "Summer" the form filled in.
        val dialog = submit(activity, null)
        assertEquals(activity.getString(R.string.order_album_status_dialog_title_success), dialog.text(R.id.dialog_order_album_status_title))
        assertTrue(activity.findViewById<KonfettiView>(R.id.album_order_submit_success_confetti).getActiveSystems().isNotEmpty())
        val order = server.orders().single()
        // The single order must carry product_type 7, excluded_photo_uuids for the left-out
        // picture and the name typed in the form; the order text is the failure message.
        assertTrue(order, order.contains("\"product_type\":7") && order.contains("excluded_photo_uuids") && order.contains("Olga"))

        dialog.findViewById<TextView>(R.id.dialog_order_album_status_button_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // OK on success returns RESULT_OK and finishes, the result MainTest feeds back to the
        // order tab.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aYearIsOrderedFromItsStartDate() {
        server.setOrderPhotoLimits(1, 10)
        takePictures(2)
        // With no album extra, row 0 then opens a date picker for the year.
        val activity = Robolectric.buildActivity(VelleZoActivity::class.java, Intent(context, VelleZoActivity::class.java)).setup().get()
        chooseProduct(activity, 0)

        val picker = waitFor("the date picker") { ShadowDialog.getLatestDialog() as? DatePickerDialog }
        // 1 January of lastYear, so the June pictures fall inside the year.
        picker.updateDate(lastYear, Calendar.JANUARY, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Two pictures in that year give three items.
        assertEquals(3, pictures(activity).adapter!!.itemCount)
        activity.findViewById<TextView>(R.id.orderButton).performClick()

        val dialog = submit(activity, "My year")
        assertEquals(activity.getString(R.string.order_album_status_dialog_title_success), dialog.text(R.id.dialog_order_album_status_title))
        val order = server.orders().single()
        // start_date holds the year as a string, next to the typed album name "My year".
        assertTrue(order, order.contains("\"start_date\":\"$lastYear\"") && order.contains("My year"))
    }

    @Test
    fun tooFewPicturesAreRefusedWithTheServersMessage() {
        // No limits are set, so ReplacementServer.ORDER_MIN_PHOTOS applies and one picture is too
        // few.
        val activity = orderAlbum(1).get()
        chooseProduct(activity, 0)
        pictures(activity)
        activity.findViewById<TextView>(R.id.orderButton).performClick()

        val dialog = submit(activity, null)
        assertEquals(activity.getString(R.string.order_album_status_dialog_title_error), dialog.text(R.id.dialog_order_album_status_title))
        assertTrue(dialog.text(R.id.dialog_order_album_status_message).contains("needs at least ${ReplacementServer.ORDER_MIN_PHOTOS}"))
        // A refused order is not stored.
        assertTrue(server.orders().isEmpty())
        dialog.findViewById<TextView>(R.id.dialog_order_album_status_button_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After OK on the error, the activity stays open.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun orderingClosedAtTheServerShowsTheErrorDialog() {
        // With ordering closed, the order button shows an AlertDialog instead of moving to the
        // form.
        server.setOrderingAllowed(false)
        val activity = orderAlbum(1).get()
        chooseProduct(activity, 0)
        pictures(activity)
        activity.findViewById<TextView>(R.id.orderButton).performClick()

        val dialog = waitFor("the error dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals(activity.getString(R.string.order_pictures_error_text), shadowOf(dialog).message.toString())
        // The flow stays on the pictures page.
        assertEquals(1, activity.page())
    }
}
