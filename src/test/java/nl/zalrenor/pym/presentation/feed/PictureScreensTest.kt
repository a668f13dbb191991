/*
 * Drives the main page and the detail screens in Robolectric against the replacement server.
 * BackendRule starts the server without signing in, so each test signs in its own accounts.
 * Pictures are saved through the camera's interactor and, where the server must know them, synced
 * through the interactor the sync job uses. Screens are then built directly, as a host activity
 * holding SwitchPagerFragment or as detail activities from intents. waitUntil pumps the main
 * looper until the asynchronous loads reach the views, the server or the local database.
 */
package nl.zalrenor.pym.presentation.feed

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.di.AppDependencies
import app.ui.pager.SwitchPagerFragment
import app.usecase.SyncPicturesUseCase
import app.usecase.GetPublicFeedPicturesUseCase
import app.usecase.CreateAlbumUseCase
import app.usecase.GetLocalPicturesUseCase
import app.usecase.GetWeAlbumsByPictureUseCase
import app.usecase.SetPicturePrivacyUseCase
import app.usecase.SavePictureUseCase
import com.github.angads25.toggle.widget.LabeledSwitch
import elvelor.ElveLorFragment
import java.time.Duration
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.detail_picture.ispublic.DetailPublicPictureActivity
import nl.zalrenor.pym.presentation.detail_picture.me.DetailMePictureActivity
import nl.zalrenor.pym.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import picture.detail.WeAlbumAdapter
import pictureDetail.PictureDetailPagerAdapter

/** Page 0 of the main screen (own pictures / public feed) and the picture detail screens. */
@RunWith(RobolectricTestRunner::class)
class PictureScreensTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    private fun take(fileName: String, takenAt: Long) {
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), fileName, 0, takenAt))
            .blockingGet()
    }

    /** Taken and synced the way the camera and the sync job do it; gives its uuid. */
    private fun takeAndSync(token: String, fileName: String, takenAt: Long): String {
        take(fileName, takenAt)
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        // The sync sends every pending picture; the uuid returned is the last one the server lists
        // for the token.
        return server.pictureUuids(token).last()
    }

    /**
     * This asks the server for the public feed and keeps only the uuids.
     */
    private fun publicFeed() =
        AppDependencies.provideGetPublicFeedPicturesInteractor().execute(GetPublicFeedPicturesUseCase.RequestValues()).blockingGet().map { it.uuid }

    /**
     * Unlike awaitTrue, this fails with "timed out" after 20 seconds. It also advances the looper
     * clock by 10 ms each round, so delayed posts run too.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /**
     * SwitchPagerFragment is hosted in a plain activity. commitNow followed by idling puts its
     * views and first loads in place before returning.
     */
    private fun mainPage(): Pair<AppCompatActivity, SwitchPagerFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = SwitchPagerFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host to page
    }

    /**
     * The index extra picks the page the detail opens on, and the method returns only once the
     * pager has pages.
     */
    private fun meDetail(index: Int = 0): DetailMePictureActivity {
        val intent = Intent(context, DetailMePictureActivity::class.java).putExtra("extra_detail_picture_index", index)
        val activity = Robolectric.buildActivity(DetailMePictureActivity::class.java, intent).setup().get()
        waitUntil { (activity.findViewById<ViewPager>(R.id.viewPager).adapter?.count ?: 0) > 0 }
        return activity
    }

    /**
     * The cast fails if the pager holds any other adapter.
     */
    private fun pages(activity: AppCompatActivity) = activity.findViewById<ViewPager>(R.id.viewPager).adapter as PictureDetailPagerAdapter

    @Test
    fun ownPicturesAreListedNewestFirstAndOpenTheirDetail() {
        signIn("olga")
        take("dir/older.jpg", 1_700_000_000_000)
        // This picture is taken 100 s after the first, so it is the newer one.
        take("dir/newer.jpg", 1_700_000_100_000)
        val (host, _) = mainPage()

        val grid = host.findViewById<RecyclerView>(R.id.rcv_feed_me)
        // Both pictures are listed from the local database without any sync.
        waitUntil { grid.adapter!!.itemCount == 2 }
        // The newest picture is from an earlier day, so the take-picture item is offered.
        val menu = MenuBuilder(host)
        // The options menu is built into a MenuBuilder so that its items can be inspected without
        // an action bar.
        host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        assertTrue(menu.findItem(R.id.action_take_picture) != null)

        // With the newest listed first, position 1 is the older picture.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.ivFeedImage).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DetailMePictureActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(DetailMePictureActivity::class.java, opened).setup().get()
        waitUntil { (detail.findViewById<ViewPager>(R.id.viewPager).adapter?.count ?: 0) == 2 }
        // The detail pages keep the same newest-first order.
        assertEquals(listOf("dir/newer.jpg", "dir/older.jpg"), listOf(pages(detail).getFileName(0), pages(detail).getFileName(1)))
        // The detail opens on page 1, the position that was clicked.
        assertEquals(1, detail.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun thePublicFeedIsListedFromTheServerAndAPictureReported() {
        val bob = signIn("bob")
        val uuid = takeAndSync(bob, "dir/bob.jpg", 1_700_000_000_000)
        // The first account makes its picture public so that it appears in the public feed.
        AppDependencies.provideSetPicturePrivacyInteractor(context)
            .setPicturePrivacy(SetPicturePrivacyUseCase.PicturePrivacyRequest(true, "dir/bob.jpg", uuid)).blockingAwait()
        // Switching accounts makes the feed show another user's picture.
        signIn("alice")
        val (host, page) = mainPage()

        // The switch shows the public feed, an ElveLorFragment held as a child of the page.
        host.findViewById<LabeledSwitch>(R.id.albumSwitch).performClick()
        val feed = page.childFragmentManager.fragments.filterIsInstance<ElveLorFragment>().single()
        val grid = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { grid.adapter!!.itemCount == 1 }
        // The extra idle lets the row bind before it is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.ivFeedImage).performClick()
        // The detail is opened for a result so that the page can react when the picture is
        // reported.
        val opened = shadowOf(host).nextStartedActivityForResult
        assertEquals(DetailPublicPictureActivity::class.java.name, opened.intent.component!!.className)

        val detail = Robolectric.buildActivity(DetailPublicPictureActivity::class.java, opened.intent).setup().get()
        // Report opens a confirmation dialog; its positive button sends the report.
        shadowOf(detail).clickMenuItem(R.id.actionReport)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { detail.isFinishing }
        // The reporting screen finishes with result code 10, which is the code fed back to the
        // host below.
        assertEquals(10, shadowOf(detail).resultCode)
        // The reported picture is gone from the server's public feed.
        assertTrue(publicFeed().isEmpty())

        // The feed reloads on the report's result.
        shadowOf(host).receiveResult(opened.intent, 10, null)
        // On that result, the feed reloads and ends up empty.
        waitUntil { grid.adapter!!.itemCount == 0 }
    }

    @Test
    fun aPictureIsMadePublicAndAnotherDeleted() {
        val token = signIn("pia")
        val older = takeAndSync(token, "dir/a.jpg", 1_700_000_000_000)
        val newer = takeAndSync(token, "dir/b.jpg", 1_700_000_100_000)
        // Index 0 opens the newer picture, since the pages are listed newest first.
        val detail = meDetail()

        val favorite = detail.findViewById<ImageButton>(R.id.favoriteButton)
        favorite.performClick()
        // The button shows as selected once the privacy change has gone through.
        waitUntil { favorite.isSelected }
        // Only the newer picture is public, which confirms the detail opened on it.
        assertEquals(listOf(newer), publicFeed())

        shadowOf(detail).clickMenuItem(R.id.actionDelete)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { detail.isFinishing }
        // Deleting from the same page removes the newer picture, leaving only the older one on the
        // server.
        assertEquals(listOf(older), server.pictureUuids(token))
    }

    @Test
    fun aPictureIsAddedToAnAlbumWhenTheSheetCloses() {
        val token = signIn("quinn")
        val uuid = takeAndSync(token, "dir/q.jpg", 1_700_000_000_000)
        // An album is created on the server before the detail opens, so the sheet lists exactly
        // one album.
        AppDependencies.provideCreateWeAlbumInteractor().execute(CreateAlbumUseCase.Params("Trip")).blockingAwait()
        val detail = meDetail()

        val like = detail.findViewById<ImageButton>(R.id.likeButton)
        // The first tap opens the album sheet; the row's check selects the album, and the second
        // tap closes the sheet, which is when the picture is added.
        like.performClick()
        val albums = detail.findViewById<RecyclerView>(R.id.weAlbumList)
        waitUntil { albums.adapter!!.itemCount == 1 && albums.findViewHolderForAdapterPosition(0) != null }
        albums.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageButton>(R.id.we_album_check).performClick()
        like.performClick()

        waitUntil {
            AppDependencies.provideGetWeAlbumsByPictureInteractor().execute(GetWeAlbumsByPictureUseCase.Params(uuid, true))
                .blockingGet().single().containsPhoto
        }

        // Opened again, the row shows the album as it is now: holding the picture, not selected.
        like.performClick()
        // The third tap reopens the sheet. The wait lasts until the reloaded adapter shows the
        // album holding the picture and its row is bound.
        waitUntil { (albums.adapter as WeAlbumAdapter).getWeAlbums().single().album.containsPhoto && albums.findViewHolderForAdapterPosition(0) != null }
        assertFalse(albums.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageButton>(R.id.we_album_check).isSelected)
    }

    @Test
    fun aDescriptionIsSavedOnDone() {
        val token = signIn("rita")
        takeAndSync(token, "dir/r.jpg", 1_700_000_000_000)
        val detail = meDetail()

        // The comment field may appear only after the page is built, so the test waits for it
        // before using it.
        waitUntil { detail.findViewById<EditText>(R.id.comment_input) != null }
        val comment = detail.findViewById<EditText>(R.id.comment_input)
        comment.setText("At the beach")
        // "At the beach" is 12 characters and the counter shows 268, which makes 280 the limit it
        // counts down from.
        assertEquals("268", detail.findViewById<TextView>(R.id.counter_text).text.toString())
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE)

        // The comment reaches the local picture row; the server must also have received the
        // description request.
        waitUntil {
            AppDependencies.provideGetAllMePicturesInteractor(context).execute(GetLocalPicturesUseCase.Params())
                .blockingFirst().single().comment == "At the beach"
        }
        assertTrue(server.requests().contains("POST /api/pictures/description"))
    }
}
