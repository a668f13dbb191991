/*
 * Drives the shared-album screens under Robolectric against BackendRule's server: the album feed,
 * album detail, album settings, participant list, picture overview and picture detail. Tests call
 * signIn and then seed albums and pictures through blocking AppDependencies interactors. They then
 * open screens and poll with waitUntil until loads finish. Navigation is replayed by hand: after a
 * click, child() reads the intent the parent started and builds that activity itself. Results go
 * back through receiveResult on the parent with that same intent. So every hop follows the order
 * click, child(), action in the child, receiveResult.
 */
package nl.zalrenor.pym.presentation.feed.we_feed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.di.AppDependencies
import app.feed.wealbum.WeAlbumFeedFragment
import app.usecase.SyncPicturesUseCase
import app.usecase.AddDeviceToAlbumInteractor
import app.usecase.CreateAlbumUseCase
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.SavePictureUseCase
import com.google.android.material.textfield.TextInputLayout
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.R
import nl.zalrenor.pym.awaitTrue
import nl.zalrenor.pym.domain.model.WeAlbum
import nl.zalrenor.pym.presentation.detail_picture.we.DetailWePictureActivity
import nl.zalrenor.pym.presentation.feed.we_feed.creator.FeedWeAlbumCreatorActivity
import nl.zalrenor.pym.presentation.feed.we_feed.detail.FeedWeAlbumDetailActivity
import nl.zalrenor.pym.presentation.feed.we_feed.detail.WeAlbumPictureAdapter
import nl.zalrenor.pym.presentation.feed.we_feed.overview.MePicturesOverviewActivity
import nl.zalrenor.pym.presentation.feed.we_feed.participant.FeedWeAlbumParticipantActivity
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import nl.zalrenor.pym.presentation.order.VelleZoActivity
import nl.zalrenor.pym.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The shared album screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SharedAlbumsTest {

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /**
     * Uses awaitTrue's default for its other parameter; check throws IllegalStateException("timed
     * out") when the condition never holds.
     */
    private fun waitUntil(what: () -> Boolean) = check(awaitTrue(done = what)) { "timed out" }

    /**
     * andThen starts the remote fetch only after creation completes; first picks the album by name
     * and throws NoSuchElementException if the fetched list lacks it.
     */
    private fun createAlbum(name: String): WeAlbum = AppDependencies.provideCreateWeAlbumInteractor()
        .execute(CreateAlbumUseCase.Params(name)).andThen(
            AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true))
        ).blockingGet().first { it.name == name }

    /**
     * The album travels as a one-element list of app.print.Album built from its uuid and
     * signature; fileNames are the local names the pictures were saved under.
     */
    private fun addToAlbum(album: WeAlbum, fileNames: List<String>) = AppDependencies.provideAddPicturesToAlbumInteractor()
        .execute(app.usecase.AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues(listOf(app.print.Album(album.uuid, album.signature)), fileNames))
        .blockingAwait()

    /**
     * Opens the detail screen directly with the FeedWeAlbum extra, without going through the feed.
     */
    private fun openAlbum(album: WeAlbum): Pair<FeedWeAlbumDetailActivity, WeAlbumPictureAdapter> {
        val intent = Intent(context, FeedWeAlbumDetailActivity::class.java)
            .putExtra("extra_we_feed_album_view_model", FeedWeAlbum(album))
        return loaded(Robolectric.buildActivity(FeedWeAlbumDetailActivity::class.java, intent).setup().get())
    }

    private fun loaded(detail: FeedWeAlbumDetailActivity): Pair<FeedWeAlbumDetailActivity, WeAlbumPictureAdapter> {
        val adapter = detail.findViewById<RecyclerView>(R.id.rv_albums_we_album).adapter as WeAlbumPictureAdapter
        // getPictures() stays null until the first load ends; afterwards an album without pictures
        // gives an empty list, which ownPicturesAreAddedToAnAlbum asserts.
        waitUntil { adapter.getPictures() != null }
        return detail to adapter
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Robolectric does not lay out the list on its own, and findViewHolderForAdapterPosition
        // returns null for positions that are not laid out; a 1000x2000 layout gives the first
        // rows holders.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(list: RecyclerView, position: Int) = row(list, position).performClick()

    /** Opens the child screen the last click started, with the intent it was started with. */
    private fun <T : Activity> child(parent: Activity, type: Class<T>): Pair<T, Intent> {
        // The class-name check makes a wrong screen fail here; the intent is also returned so the
        // caller can hand it to receiveResult on the parent.
        val started = shadowOf(parent).nextStartedActivity
        assertEquals(type.name, started.component!!.className)
        return Robolectric.buildActivity(type, started).setup().get() to started
    }

    /**
     * The cast fails if the latest dialog is not an androidx AlertDialog; the tests call this
     * right after an action that asks for confirmation.
     */
    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    private fun hostFeed(): WeAlbumFeedFragment {
        // Each call makes a fresh bare host activity, so feeds from different calls do not share a
        // fragment manager.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WeAlbumFeedFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun albumsAreListedAndANewOneIsCreated() {
        val token = signIn("alice")
        createAlbum("Holiday")
        val feed = hostFeed()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        // A row with no pictures says so (not that there are no albums).
        val empty = row(list, 0).findViewById<TextView>(R.id.albumEmptyText)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(feed.getString(R.string.album_detail_empty), empty.text.toString())

        // The page asks for a username first.
        feed.refresh()
        // getLatestDialog can be null or an older dialog until the username dialog appears, hence
        // the safe call and the wait on its input.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.username_dialog_input) != null }
        val ask = ShadowDialog.getLatestDialog()
        ask.findViewById<EditText>(R.id.username_dialog_input).setText("Alice")
        ask.findViewById<View>(R.id.username_dialog_action_submit).performClick()
        waitUntil { server.userName(token) == "Alice" }

        feed.requireView().findViewById<View>(R.id.createAlbumButton).performClick()
        val create = ShadowDialog.getLatestDialog()
        create.findViewById<EditText>(R.id.albumNameInput).setText("Trip")
        create.findViewById<View>(R.id.createButton).performClick()
        waitUntil { list.adapter!!.itemCount == 2 }
        // The newer album comes first, so the tap on row 0 below opens "Trip".
        assertEquals(listOf("Trip", "Holiday"), server.albumNames(token))

        tap(list, 0)
        val opened = shadowOf(feed.requireActivity()).nextStartedActivity
        assertEquals(FeedWeAlbumDetailActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun anAlbumIsRenamedLockedAndDeleted() {
        val token = signIn("dave")
        createAlbum("Holiday")
        val feed = hostFeed()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        tap(list, 0)
        // fromFeed is kept so that the detail screen's result can later be delivered back to the
        // feed.
        val (opened, fromFeed) = child(feed.requireActivity(), FeedWeAlbumDetailActivity::class.java)
        val (detail, _) = loaded(opened)
        detail.findViewById<View>(R.id.we_album_options).performClick()
        val (settings, started) = child(detail, FeedWeAlbumCreatorActivity::class.java)

        settings.findViewById<View>(R.id.listContainer).performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<EditText>(R.id.inputField).setText("Trip")
        rename.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { settings.findViewById<TextView>(R.id.titleText).text.toString() == "Trip" }
        // One name on the server shows the album was renamed, not a second album created.
        assertEquals(listOf("Trip"), server.albumNames(token))

        settings.findViewById<View>(R.id.checkBox).performClick()
        waitUntil {
            // Each poll fetches the remote list with a blocking call; single() also requires that
            // exactly one album exists.
            AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet().single().locked
        }
        // The label beside the box follows the new state, as when the screen opens.
        waitUntil { settings.findViewById<CheckBox>(R.id.checkBox).text.toString() == settings.getString(R.string.selectedLabel) }

        settings.findViewById<View>(R.id.confirmButton).performClick()
        // Confirming the delete dialog makes the settings screen finish with result code 4001, as
        // asserted below.
        positive()
        waitUntil { settings.isFinishing }
        assertTrue(server.albumNames(token).isEmpty())
        val result = shadowOf(settings)
        assertEquals(4001, result.resultCode)

        // The album screen hands the deletion on to the list, which reloads and says so.
        shadowOf(detail).receiveResult(started, result.resultCode, result.resultIntent)
        // Receiving 4001 from the settings screen finishes the detail screen too.
        assertTrue(detail.isFinishing)
        // The detail screen's own result code and intent are forwarded to the feed with the intent
        // the feed used to open it.
        shadowOf(feed.requireActivity()).receiveResult(fromFeed, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        // The toast is albumDescriptionMessage filled with the renamed title "Trip".
        assertEquals(feed.getString(R.string.albumDescriptionMessage, "Trip"), ShadowToast.getTextOfLatestToast())
        waitUntil { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun aParticipantIsRemovedAndAnAlbumLeft() {
        signIn("erin")
        val album = createAlbum("Family")
        // frank and gus each sign in and join through AddDeviceToAlbum with the album's uuid and
        // signature, so tokens holds frank's token first, then gus's.
        val tokens = listOf("frank", "gus").map { name ->
            signIn(name).also {
                AppDependencies.provideAddDeviceToAlbumInteractor(context)
                    .execute(AddDeviceToAlbumInteractor.Params(album.uuid, album.signature)).blockingAwait()
            }
        }

        // Back as erin, the creator, who owns the settings screen that can remove participants.
        signIn("erin")
        val erinsAlbum = openAlbum(album).first
        // The participants' names follow the title a moment later.
        val peers = erinsAlbum.findViewById<TextView>(R.id.album_peers_name)
        // Each poll moves the main looper's clock 3 seconds ahead so that delayed work runs before
        // the text is checked.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); peers.text.isNotEmpty() }
        val noName = context.getString(R.string.participant_no_name)
        // Three participants and no usernames set, so each entry shows the no-name label.
        assertEquals("$noName, $noName, $noName", peers.text.toString())
        erinsAlbum.findViewById<View>(R.id.we_album_options).performClick()
        val (settings, _) = child(erinsAlbum, FeedWeAlbumCreatorActivity::class.java)
        val participants = settings.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { participants.adapter!!.itemCount == 3 }
        // The creator comes first; the next row is the first to join.
        tap(participants, 1)
        positive()
        waitUntil { participants.adapter!!.itemCount == 2 }
        // frank's token no longer lists the album, so the removal reached the server.
        assertTrue(server.albumNames(tokens[0]).isEmpty())

        signIn("gus")
        // gus still belongs to the album; the object fetched as gus is what opens his detail
        // screen.
        val joined = AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet().single()
        val detail = openAlbum(joined).first
        detail.findViewById<View>(R.id.we_album_options).performClick()
        // For a user who did not create the album, the options button opens the participant screen
        // instead of the settings screen.
        val (members, started) = child(detail, FeedWeAlbumParticipantActivity::class.java)
        members.findViewById<View>(R.id.btn_album_action).performClick()
        positive()
        waitUntil { members.isFinishing }
        // Leaving the album finishes the participant screen with 4002, and gus's list on the
        // server is then empty.
        assertEquals(4002, shadowOf(members).resultCode)
        assertTrue(server.albumNames(tokens[1]).isEmpty())
        shadowOf(detail).receiveResult(started, 4002, shadowOf(members).resultIntent)
        // The detail screen passes 4002 on as its own result.
        assertEquals(4002, shadowOf(detail).resultCode)
    }

    /**
     * Saves an 8x8 bitmap under fileName with the same fixed fourth argument as the other tests,
     * then syncs it to the server.
     */
    private fun takeAndSync(fileName: String) {
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), fileName, 0, 1_700_000_000_000))
            .blockingGet()
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
    }

    @Test
    fun ownPicturesAreAddedToAnAlbum() {
        signIn("hank")
        takeAndSync("dir/one.jpg")
        val (detail, pictures) = openAlbum(createAlbum("Garden"))
        // Creation adds no pictures, so the loaded list is empty.
        assertTrue(pictures.getPictures()!!.isEmpty())

        detail.findViewById<View>(R.id.we_album_error_view).performClick()
        // On an empty album the error view leads to the overview of the user's own pictures.
        val (overview, started) = child(detail, MePicturesOverviewActivity::class.java)
        val grid = overview.findViewById<RecyclerView>(R.id.rv_me_pictures_overview)
        waitUntil { grid.adapter!!.itemCount == 1 }
        // The tap selects the one synced picture; the menu item then adds the selection and
        // finishes with RESULT_OK.
        tap(grid, 0)
        shadowOf(overview).clickMenuItem(R.id.action_add_pictures)
        waitUntil { overview.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(overview).resultCode)

        // A null data intent is enough; the detail screen reloads and shows album_peers_loaded as
        // a toast.
        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null)
        waitUntil { pictures.getPictures()!!.size == 1 }
        assertEquals(detail.getString(R.string.album_peers_loaded), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPictureIsRemovedFromAnAlbum() {
        signIn("ivy")
        takeAndSync("dir/two.jpg")
        val album = createAlbum("Beach")
        addToAlbum(album, listOf("dir/two.jpg"))
        val (detail, pictures) = openAlbum(album)
        // loaded() has already waited for the first load, so the size can be checked without
        // polling.
        assertEquals(1, pictures.getPictures()!!.size)
        // The album's print button starts the order flow for this album.
        detail.findViewById<View>(R.id.we_album_empty_space_video).performClick()
        val order = shadowOf(detail).nextStartedActivity
        assertEquals(VelleZoActivity::class.java.name, order.component!!.className)
        // The order extra wraps an album with the same uuid as the one shown.
        assertEquals(album.uuid, order.getParcelableExtra<FeedWeAlbum>("extra_order_album_view_model")!!.weAlbum.uuid)

        tap(detail.findViewById(R.id.rv_albums_we_album), 0)
        val (picture, started) = child(detail, DetailWePictureActivity::class.java)
        // Deleting from the picture screen asks for confirmation, which positive() accepts.
        shadowOf(picture).clickMenuItem(R.id.actionDelete)
        positive()
        waitUntil { picture.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(picture).resultCode)

        shadowOf(detail).receiveResult(started, Activity.RESULT_OK, shadowOf(picture).resultIntent)
        // No wait here: the adapter must be empty as soon as the result is received.
        assertTrue(pictures.getPictures()!!.isEmpty())
        // The server is checked as well, so the removal is not only local.
        val onServer = AppDependencies.provideGetWeAlbumImagesInteractor()
            .execute(app.usecase.GetAlbumPicturesUseCase.Params(album.uuid, true)).blockingGet()
        assertTrue(onServer.isEmpty())
    }

    @Test
    fun anEmptyAlbumNameIsRefused() {
        val token = signIn("jane")
        val feed = hostFeed()
        // Waiting for the empty state means the first load is done before the dialog opens.
        waitUntil { feed.requireView().findViewById<View>(R.id.emptyText).visibility == View.VISIBLE }
        feed.requireView().findViewById<View>(R.id.createAlbumButton).performClick()
        val create = ShadowDialog.getLatestDialog()
        // The name field is left blank on purpose.
        create.findViewById<View>(R.id.createButton).performClick()

        // The dialog stays open with albumNameTooShortError, and nothing reaches the server.
        assertTrue(create.isShowing)
        assertEquals(feed.getString(R.string.albumNameTooShortError), create.findViewById<TextInputLayout>(R.id.albumNameLayout).error)
        assertTrue(server.albumNames(token).isEmpty())
    }

    @Test
    fun theAlbumJoinedByLinkOpensOnce() {
        signIn("kate")
        val album = createAlbum("Party")
        // Storing the album's uuid as the shared album id makes the feed open that album once its
        // list has loaded.
        AppDependencies.provideSettingsRepository(context).saveSharedAlbumId(album.uuid).blockingAwait()
        val feed = hostFeed()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(FeedWeAlbumDetailActivity::class.java.name, shadowOf(feed.requireActivity()).nextStartedActivity.component!!.className)

        feed.reloadAlbums()
        waitUntil { !feed.requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        // nextStartedActivity removes each intent it returns, so null here means the reload
        // started nothing new; the saved id opens the album only once.
        assertEquals(null, shadowOf(feed.requireActivity()).nextStartedActivity)
    }

    @Test
    fun aLongAlbumLoadsItsNextPage() {
        signIn("liam")
        val save = AppDependencies.provideSavePictureInteractor(context)
        // 26 pictures, and the fourth argument grows by 1000 for each one.
        val names = (1..26).map { "dir/p$it.jpg" }
        names.forEachIndexed { i, name ->
            save.execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), name, 0, 1_700_000_000_000 + i * 1000L)).blockingGet()
        }
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        val album = createAlbum("Year")
        addToAlbum(album, names)

        val (detail, pictures) = openAlbum(album)
        // The first page holds 25 pictures; the 26th arrives only after scrolling to index 24, the
        // last loaded one.
        assertEquals(25, pictures.getPictures()!!.size)
        val grid = detail.findViewById<RecyclerView>(R.id.rv_albums_we_album)
        grid.measure(0, 0); grid.layout(0, 0, 1000, 2000)
        grid.scrollToPosition(24)
        waitUntil { pictures.getPictures()!!.size == 26 }
        // 26 distinct uuids show that the second page repeats no picture from the first.
        assertEquals(26, pictures.getPictures()!!.map { it.uuid }.toSet().size)
    }

    @Test
    fun theAlbumListLoadsItsNextPage() {
        signIn("mia")
        val create = AppDependencies.provideCreateWeAlbumInteractor()
        (1..51).forEach { create.execute(CreateAlbumUseCase.Params("Album $it")).blockingAwait() }
        val feed = hostFeed()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)
        // At least 50 rows are awaited before scrolling to index 49, which asks for the next page.
        waitUntil { list.adapter!!.itemCount >= 50 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.scrollToPosition(49)
        waitUntil { list.adapter!!.itemCount == 51 }
        // Albums come newest first, so "Album 1", created first, ends the list.
        assertEquals("Album 1", (list.adapter as app.feed.wealbum.WeAlbumFeedAdapter).currentList.last().weAlbum.name)
        // The list stays where the user scrolled to.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // A first visible position above 0 means the reload did not jump back to the top.
        assertTrue((list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition() > 0)
    }

    @Test
    fun rowsScrolledBackToShowTheirOwnAlbum() {
        signIn("nora")
        takeAndSync("dir/three.jpg")
        // "Pictured" is created before the other 11, so with newest first it sits last, at
        // position 11 of 12.
        val pictured = createAlbum("Pictured")
        addToAlbum(pictured, listOf("dir/three.jpg"))
        val create = AppDependencies.provideCreateWeAlbumInteractor()
        (1..11).forEach { create.execute(CreateAlbumUseCase.Params("Album $it")).blockingAwait() }
        val list = hostFeed().requireView().findViewById<RecyclerView>(R.id.albumsRecyclerView)
        val albums = list.adapter as app.feed.wealbum.WeAlbumFeedAdapter
        waitUntil { albums.itemCount == 12 }

        // Down, each row loads its pictures and participants once; back up, rows reuse the cells.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.associateBy { list.getChildAdapterPosition(it) }
        // A row counts as settled once its album has both pictures and participants set, so each
        // step waits until every visible row has loaded.
        fun settle() = waitUntil { rows().keys.all { albums.currentList[it].pictures != null && albums.currentList[it].participants != null } }
        // 60 steps of 50 px scroll 3000 px down, then the same distance back up.
        repeat(60) { list.scrollBy(0, 50); settle() }
        repeat(60) {
            list.scrollBy(0, -50); settle()
            // Only the oldest album, last in the list, has a picture.
            rows().forEach { (position, row) -> assertEquals(position == 11, row.findViewById<View>(R.id.albumEmptyText).visibility == View.GONE) }
        }
    }
}
