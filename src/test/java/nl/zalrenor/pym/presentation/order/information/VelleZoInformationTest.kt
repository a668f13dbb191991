/*
 * Tests VelleZoInformationFragment alone inside InformationHost, a bare activity that implements
 * the fragment's listener and records what it reports. Two pictures dated 15 June of last year are
 * saved and synced, and then the fragment is added. Its next button opens a date picker, and
 * choosing 1 January of that year must report the start date and both pictures through the
 * listener.
 */
package nl.zalrenor.pym.presentation.order.information

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.di.AppDependencies
import app.print.AlbumType
import app.print.ProductType
import app.usecase.SyncPicturesUseCase
import app.usecase.SavePictureUseCase
import java.util.Calendar
import java.util.Date
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitValue
import nl.zalrenor.pym.domain.model.MePicture
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import viewmodel.OrderAlbumViewModel

/** The order flow's activity as this step expects it: it holds the order and keeps the start date and pictures. */
class InformationHost : AppCompatActivity(), VelleZoInformationFragment.OnFragmentInteractionListener {
    /**
     * A Year order for last year as a Photobook; getOrderState hands this to the fragment.
     */
    val order = OrderAlbumViewModel(AlbumType.Year(Calendar.getInstance().get(Calendar.YEAR) - 1), productType = ProductType.Photobook)
    /**
     * Null until onStartDateChosen stores the chosen date.
     */
    var startDate: Date? = null
    /**
     * Null until onPicturesSelected, so waitFor on it polls until the fragment reports its
     * pictures.
     */
    var pictures: List<MePicture>? = null

    override fun onStartDateChosen(startDate: Date) {
        this.startDate = startDate
    }

    override fun onPicturesSelected(picturesMap: List<MePicture>) {
        pictures = picturesMap
    }

    /**
     * Left empty, since the test ends at the picture selection.
     */
    override fun onNextClicked() {}

    override fun getOrderState() = order
}

@RunWith(RobolectricTestRunner::class)
class VelleZoInformationTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule("ida")
    private val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1

    /**
     * Polls for up to 10 000 ms and returns null on timeout, leaving the check to the caller.
     */
    private fun <T : Any> waitFor(value: () -> T?): T? = awaitValue(10_000, value)

    @Test
    fun theYearsStartDateBringsItsPictures() {
        // 12:00 on 15 June of lastYear, each picture i ms later.
        val takenAt = Calendar.getInstance().apply { set(lastYear, Calendar.JUNE, 15, 12, 0, 0) }.timeInMillis
        listOf("dir/ida1.jpg", "dir/ida2.jpg").forEachIndexed { i, name ->
            AppDependencies.provideSavePictureInteractor(context)
                .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), name, 0, takenAt + i))
                .blockingGet()
        }
        // Synced after saving, as in the order flow tests.
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()

        val activity = Robolectric.buildActivity(InformationHost::class.java).setup().get()
        // commitNow attaches the fragment and creates its view before the next line looks up
        // btn_next.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VelleZoInformationFragment.newInstance(true)).commitNow()
        activity.findViewById<View>(R.id.btn_next).performClick()
        // The !! fails the test when no DatePickerDialog shows within the timeout.
        val picker = waitFor { ShadowDialog.getLatestDialog() as? DatePickerDialog }!!
        picker.updateDate(lastYear, Calendar.JANUARY, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // If the pictures never arrive, size is null and the comparison with 2 fails.
        assertEquals(2, waitFor { activity.pictures }?.size)
        // The reported start date must fall in lastYear.
        assertEquals(lastYear, Calendar.getInstance().apply { time = activity.startDate!! }.get(Calendar.YEAR))
    }
}
