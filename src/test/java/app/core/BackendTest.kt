/*
 * Robolectric tests that drive the app's use cases, obtained from AppDependencies, against the
 * server held by BackendRule, then check the server's state or the app's. Each test signs a user
 * in with signIn, whose token lets the server helpers list that user's pictures, albums and
 * orders. takeAndSync and createAlbum build fixtures through the app's own save, sync and album
 * use cases. The use cases are Rx sources, so every step blocks with blockingGet or blockingAwait
 * before the next. Server switches such as setOrderPhotoLimits, forbid and expireOnce set up the
 * failure paths.
 */
package app.core

import android.graphics.Bitmap
import app.di.AppDependencies
import app.print.AlbumType
import app.print.AppVersion
import app.print.ProductType
import app.print.VelleZo
import app.usecase.SyncPicturesUseCase
import app.usecase.AddDeviceToAlbumInteractor
import app.usecase.OrderVelleZoUseCase
import app.usecase.AlbumParticipantRemoveUseCase
import app.usecase.AlbumRemoveUseCase
import app.usecase.AlbumRenameUseCase
import app.usecase.GetPublicFeedPicturesUseCase
import app.usecase.RestorePicturesUseCase
import app.usecase.ConfigLoadUseCase
import app.usecase.CreateAlbumUseCase
import app.usecase.ReportPictureUseCase
import app.usecase.GetRemoteAlbumUseCase
import app.usecase.GetWeAlbumParticipantsUseCase
import app.usecase.HasRestorePicturesUseCase
import app.usecase.SetPicturePrivacyUseCase
import app.usecase.DownloadPicturesUseCase
import app.usecase.RestoreStatus
import app.usecase.SavePictureUseCase
import com.google.firebase.auth.FirebaseAuth
import nl.zalrenor.pym.BackendRule
import nl.zalrenor.pym.domain.model.exception.ForbiddenException
import nl.zalrenor.pym.domain.model.exception.vellezo.VelleZoException
import nl.zalrenor.pym.presentation.login.LoginActivity
import nl.zalrenor.pym.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.Timeout
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's use cases and repositories against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    /**
     * Sixty seconds per test bounds any blocking call that never completes.
     */
    @get:Rule
    val timeout: Timeout = Timeout.seconds(60)

    private val context = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /** A picture taken and synced the way the camera and the sync job do it; gives its uuid. */
    private fun takeAndSync(fileName: String, takenAt: Long): String {
        // An 8x8 ARGB bitmap is enough content for saving. The sync must finish before the server
        // is read.
        AppDependencies.provideSavePictureInteractor(context)
            .execute(SavePictureUseCase.Params(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), fileName, 0, takenAt))
            .blockingGet()
        AppDependencies.provideSyncPicturesInteractor(context).execute(SyncPicturesUseCase.RequestValues()).blockingGet()
        // Takes the last uuid the server lists for the signed-in user's current token as the new
        // picture's uuid. The !! operators fail the test if nobody is signed in.
        return server.pictureUuids(FirebaseAuth.getInstance().currentUser!!.getIdToken(false).result.token!!).last()
    }

    /**
     * andThen starts the listing only after creation completes. The album is then picked by name,
     * so names must differ within one test.
     */
    private fun createAlbum(name: String) = AppDependencies.provideCreateWeAlbumInteractor()
        .execute(CreateAlbumUseCase.Params(name)).andThen(
            AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true))
        ).blockingGet().first { it.name == name }

    @Test
    fun picturesAreUploadedMadePublicAndDeleted() {
        val token = signIn("alice")
        val uuid = takeAndSync("dir/one.jpg", 1_700_000_000_000)
        assertEquals(listOf(uuid), server.pictureUuids(token))
        assertTrue(server.pictureBytes(uuid).isNotEmpty())

        // Privacy true makes the picture public: the feed then lists exactly this uuid.
        AppDependencies.provideSetPicturePrivacyInteractor(context)
            .setPicturePrivacy(SetPicturePrivacyUseCase.PicturePrivacyRequest(true, "dir/one.jpg", uuid)).blockingAwait()
        val feed = AppDependencies.provideGetPublicFeedPicturesInteractor().execute(GetPublicFeedPicturesUseCase.RequestValues()).blockingGet()
        assertEquals(listOf(uuid), feed.map { it.uuid })

        // Deletion takes both the file name and the uuid, and it removes the picture from the
        // server's list too.
        AppDependencies.provideDeleteMePictureInteractor(context).execute(app.usecase.DeleteMePictureUseCase.Params("dir/one.jpg", uuid)).blockingGet()
        assertTrue(server.pictureUuids(token).isEmpty())
    }

    @Test
    fun thePublicFeedLosesAReportedPicture() {
        signIn("bob")
        val uuid = takeAndSync("dir/bob.jpg", 1_700_000_000_000)
        AppDependencies.provideSetPicturePrivacyInteractor(context)
            .setPicturePrivacy(SetPicturePrivacyUseCase.PicturePrivacyRequest(true, "dir/bob.jpg", uuid)).blockingAwait()

        // signIn switches the current user, so alice reads a feed holding bob's public picture.
        signIn("alice")
        val feed = AppDependencies.provideGetPublicFeedPicturesInteractor()
        assertEquals(listOf(uuid), feed.execute(GetPublicFeedPicturesUseCase.RequestValues()).blockingGet().map { it.uuid })
        // The same feed use case instance is executed before and after the report; the second run
        // comes back empty for alice.
        AppDependencies.provideReportPublicPictureInteractor().execute(ReportPictureUseCase.Params(uuid)).blockingAwait()
        assertTrue(feed.execute(GetPublicFeedPicturesUseCase.RequestValues()).blockingGet().isEmpty())
    }

    @Test
    fun theBackupIsListedAndDownloadedOnANewDevice() {
        signIn("carol")
        takeAndSync("dir/a.jpg", 1_700_000_000_000)
        takeAndSync("dir/b.jpg", 1_700_000_100_000)
        // A new device: no picture files; the restore replaces the rows.
        val pictures = AppDependencies.providePictureRepository(context)
        pictures.deletePictureFolders().blockingAwait()

        // Order matters: the restore runs first, then availability is checked, then the download
        // fetches the files.
        AppDependencies.provideRestorePicturesInteractor(context).execute(RestorePicturesUseCase.RequestValues()).blockingAwait()
        assertTrue(AppDependencies.provideRestorePicturesAvailableInteractor(context).execute(HasRestorePicturesUseCase.Params()).blockingGet())

        // The download emits (file name, status) pairs. toList collects them all so the names
        // compare as a set, ignoring order.
        val restored = AppDependencies.provideDownloadPicturesInteractor(context).execute(DownloadPicturesUseCase.RequestValues()).toList().blockingGet()
        assertEquals(setOf("dir/a.jpg", "dir/b.jpg"), restored.map { it.first }.toSet())
        assertTrue(restored.all { it.second == RestoreStatus.SUCCESS })
        assertTrue(pictures.storedFileExists("dir/a.jpg").blockingGet())
    }

    @Test
    fun albumsAreCreatedRenamedLockedAndDeleted() {
        val token = signIn("dave")
        val album = createAlbum("Holiday")
        AppDependencies.provideRenameAlbumInteractor().execute(AlbumRenameUseCase.RequestValues(album.uuid, "Trip")).blockingAwait()
        // SetAlbumPrivacyUseCase with true is what makes the listed album report locked.
        AppDependencies.provideToggleUploadPictureInteractor().execute(app.usecase.SetAlbumPrivacyUseCase.Params(true, album.uuid)).blockingAwait()
        // single() also checks that dave has exactly one album.
        val listed = AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet().single()
        assertEquals("Trip", listed.name)
        assertTrue(listed.locked)

        // Removal needs the album's signature as well as its uuid.
        AppDependencies.provideRemoveAlbumInteractor(context).execute(AlbumRemoveUseCase.RequestValues(album.uuid, album.signature)).blockingAwait()
        assertTrue(server.albumNames(token).isEmpty())
    }

    @Test
    fun aParticipantJoinsByTheLinkAndIsRemoved() {
        signIn("erin")
        val album = createAlbum("Family")
        // frank's token is kept so his albums can be queried after erin signs back in.
        val frankToken = signIn("frank")
        // Joining takes the album's uuid and signature, the same pair shareAlbum puts into its
        // link.
        AppDependencies.provideAddDeviceToAlbumInteractor(context).execute(AddDeviceToAlbumInteractor.Params(album.uuid, album.signature)).blockingAwait()
        assertEquals(listOf("Family"), server.albumNames(frankToken))

        signIn("erin")
        val participants = AppDependencies.provideGetWeAlbumParticipantsInteractor().execute(GetWeAlbumParticipantsUseCase.Params(album.uuid)).blockingGet()
        assertEquals(2, participants.size)
        // Picks the one participant who is not the creator; the test fails unless there is exactly
        // one.
        val frank = participants.single { !it.isCreator }
        AppDependencies.provideRemoveParticipantInteractor().execute(AlbumParticipantRemoveUseCase.RequestValues(frank, album.uuid, album.signature)).blockingAwait()
        assertTrue(server.albumNames(frankToken).isEmpty())
    }

    @Test
    fun ordersAreSentAndTheirRefusalShowsTheServersMessage() {
        signIn("gina")
        val uuid = takeAndSync("dir/book.jpg", 1_700_000_000_000)
        val album = createAlbum("Book")
        AppDependencies.provideAddPicturesToAlbumInteractor()
            .execute(app.usecase.AddPicturesToAlbumInteractor.AddPicturesToAlbumRequestValues(listOf(app.print.Album(album.uuid, album.signature)), listOf("dir/book.jpg")))
            .blockingAwait()
        // An empty exclusion list means every picture of the album is ordered.
        val order = VelleZo(AlbumType.Standard(album.uuid), "Gina", "Our book", "gina@example.org", emptyList(), ProductType.Photobook)
        val ordering = AppDependencies.provideVelleZoInteractor(context)

        // With a minimum of two photos the one-picture album is refused, and the server's message
        // must reach the VelleZoException.
        server.setOrderPhotoLimits(2, 10)
        try {
            ordering.orderVelleZo(OrderVelleZoUseCase.OrderVelleZoRequest(order)).blockingAwait()
            throw AssertionError("an order of one picture was accepted")
        } catch (e: VelleZoException) {
            assertTrue(e.message!!.isNotBlank())
        }
        // A minimum of one lets the same order through, and the server records it.
        server.setOrderPhotoLimits(1, 10)
        ordering.orderVelleZo(OrderVelleZoUseCase.OrderVelleZoRequest(order)).blockingAwait()
        assertEquals(1, server.orders().size)
        assertTrue(server.orders().single().contains(uuid).not())
    }

    @Test
    fun configAndTheVersionStatusAreRead() {
        signIn("hank")
        val config = AppDependencies.provideGetGlobalConfigInteractor(context)
        assertTrue(config.loadConfig(ConfigLoadUseCase.ConfigRequest()).blockingGet().orderingAllowed)
        // Both switches take effect on the next config load: ordering is turned off, and the
        // version manager then reports the deprecated status.
        server.setOrderingAllowed(false)
        server.setVersionStatus("deprecated")
        assertFalse(config.loadConfig(ConfigLoadUseCase.ConfigRequest()).blockingGet().orderingAllowed)
        assertEquals(AppVersion.DEPRECATED, AppDependencies.provideAppVersionManager(context).getCurrentStatus())
    }

    @Test
    fun aForbiddenUserIsStoredAsForbidden() {
        // forbid receives signIn's token, so ivan is forbidden from his first call.
        server.forbid(signIn("ivan"))
        try {
            AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet()
            throw AssertionError("a forbidden user got albums")
        } catch (e: RuntimeException) {
            assertTrue(e is ForbiddenException || e.cause is ForbiddenException)
        }
        // The forbidden answer is also kept as the app's version status, beyond the failed call.
        assertEquals(AppVersion.FORBIDDEN, AppDependencies.provideAppVersionManager(context).getCurrentStatus())
    }

    @Test
    fun anExpiredTokenIsRenewedOnceAndTheCallRetried() {
        val token = signIn("judy")
        createAlbum("Kept")
        // The server rejects this token once. The app must renew it and retry, so the album still
        // comes back.
        server.expireOnce(token)
        val albums = AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet()
        assertEquals(listOf("Kept"), albums.map { it.name })
        // No activity was started, so the renewal did not send the user to login.
        assertEquals(null, shadowOf(context).nextStartedActivity)
    }

    @Test
    fun aRefusedTokenEndsTheSessionAtLogin() {
        // Nobody is signed in: the call goes out without a token, the backend answers 401 and no
        // fresh token can be had.
        runCatching { AppDependencies.provideGetWeAlbumsInteractor().execute(GetRemoteAlbumUseCase.RequestValues(true)).blockingGet() }
        assertEquals(LoginActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
    }
}
