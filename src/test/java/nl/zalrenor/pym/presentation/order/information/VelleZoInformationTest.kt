package nl.zalrenor.pym.presentation.order.information

import nl.zalrenor.pym.awaitValue
import ReplacementServer
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import app.di.AppDependencies
import app.print.AlbumType
import app.print.ProductType
import app.usecase.AccountImageUploadUseCase
import app.usecase.UploadPictureUseCase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import nl.zalrenor.pym.R
import nl.zalrenor.pym.domain.model.MePicture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import viewmodel.OrderAlbumViewModel
import java.util.Calendar
import java.util.Date

/** The order flow's activity as this step expects it: it holds the order and keeps the start date and pictures. */
class InformationHost : AppCompatActivity(), VelleZoInformationFragment.OnFragmentInteractionListener {
    val order = OrderAlbumViewModel(AlbumType.Year(Calendar.getInstance().get(Calendar.YEAR) - 1), productType = ProductType.Photobook)
    var startDate: Date? = null
    var pictures: List<MePicture>? = null

    override fun onStartDateChosen(startDate: Date) {
        this.startDate = startDate
    }

    override fun onPicturesSelected(picturesMap: List<MePicture>) {
        pictures = picturesMap
    }

    override fun onNextClicked() {}

    override fun getOrderState() = order
}

@RunWith(RobolectricTestRunner::class)
class VelleZoInformationTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: ReplacementServer
    private val lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1

    @Before
    fun start() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        server = ReplacementServer.start(8089)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("ida", null))
    }

    @After
    fun stop() {
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    private fun <T : Any> waitFor(value: () -> T?): T? = awaitValue(10_000, value)

    @Test
    fun theYearsStartDateBringsItsPictures() {
        val takenAt = Calendar.getInstance().apply { set(lastYear, Calendar.JUNE, 15, 12, 0, 0) }.timeInMillis
        listOf("dir/ida1.jpg", "dir/ida2.jpg").forEachIndexed { i, name ->
            AppDependencies.provideSavePictureInteractor(context)
                .execute(UploadPictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), name, 0, takenAt + i))
                .blockingGet()
        }
        AppDependencies.provideSyncPicturesInteractor(context).execute(AccountImageUploadUseCase.RequestValues()).blockingGet()

        val activity = Robolectric.buildActivity(InformationHost::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VelleZoInformationFragment.newInstance(true)).commitNow()
        activity.findViewById<View>(R.id.btn_next).performClick()
        val picker = waitFor { ShadowDialog.getLatestDialog() as? DatePickerDialog }!!
        picker.updateDate(lastYear, Calendar.JANUARY, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(2, waitFor { activity.pictures }?.size)
        assertEquals(lastYear, Calendar.getInstance().apply { time = activity.startDate!! }.get(Calendar.YEAR))
    }
}
