/*
 * Exercises the picture database and the picture files against a real SQLite database named
 * test.db, created through the app's own open-helper callback. Writes go through the lower-level
 * PictureRepository, and most reads go through the SqlitePictureRepository that wraps it, so each
 * test checks that what one layer stores is what the other reports. The tests cover which pictures
 * wait for upload, stored restores and their clearing, the oldest capture time, the schema upgrade
 * from version 1, and saving, reading and deleting picture files.
 */
package app.data

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import app.core.PictureFileRepository
import app.core.SqlitePictureRepository
import app.database.PictureDbHelper
import app.print.Photo
import app.usecase.HasRestorePicturesUseCase
import com.squareup.sqlbrite3.SqlBrite
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PictureStorageTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Queries run on the trampoline scheduler, so results and notifications arrive on the calling
     * thread and the blocking calls below return without another thread.
     */
    private val database = SqlBrite.Builder().build().wrapDatabaseHelper(
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("test.db").callback(PictureDbHelper()).build()
        ), Schedulers.trampoline()
    )
    private val pictures = PictureRepository(database)
    private val pictureData = SqlitePictureRepository(pictures)

    /**
     * As the restore test shows, the second argument becomes both the restore's remoteUrl and the
     * picture row's file_name, and the last URL becomes its uploadUrl.
     */
    private fun photo(name: String) = Photo("uuid-$name", "dir/$name", null, null, null, null, null, null, 1000L, "https://pictures.test/$name", false)

    @Test
    fun onlyCreatedEditedAndFailedPicturesWaitForUpload() {
        // Each picture is inserted as created with takenAt 1, then all but the first are moved to
        // a different status, so every case the pending query filters on is covered.
        listOf("created", "edited", "failed", "synced").forEach { pictures.insertCreatedPictureAsync(it, 1L).blockingGet() }
        // Writing the row back unchanged is enough to mark it edited: the test expects it among
        // the pending pictures.
        pictures.updatePicture(pictures.getPictureByFileName("edited").blockingGet()).blockingGet()
        pictures.markAsError("failed").blockingGet()
        pictures.markSyncedAsync("synced", "uuid-synced").blockingGet()
        // A restored picture is also stored in the picture table, yet it must not be counted as
        // waiting for upload.
        pictures.insertRestorePicturesAsync(listOf(photo("restored"))).blockingAwait()

        val pending = pictureData.observeAllPictures().blockingFirst().map { it.fileName }
        assertEquals(setOf("created", "edited", "failed"), pending.toSet())
        // The uuid given when the picture was marked synced is what the lookup by file name
        // returns.
        assertEquals("uuid-synced", pictureData.getPictureUuidForFile("synced").blockingGet())
    }

    @Test
    fun restoresAreStoredUntilCleared() {
        val hasRestores = HasRestorePicturesUseCase(pictureData)
        // With no restores stored yet, the use case reports false.
        assertFalse(hasRestores.execute(HasRestorePicturesUseCase.Params()).blockingGet())

        pictures.insertRestorePicturesAsync(listOf(photo("a.jpg"), photo("b.jpg"))).blockingAwait()
        val restores = pictures.getAllRestores().blockingFirst()
        // Restores come back with the most recently inserted first, so b comes before a.
        assertEquals(listOf("dir/b.jpg", "dir/a.jpg"), restores.map { it.remoteUrl })
        assertEquals("https://pictures.test/b.jpg", restores[0].uploadUrl)
        // Storing a restore also adds a picture row keyed by the remote path, with the status
        // "restored".
        assertEquals("restored", database.query("SELECT status FROM picture WHERE file_name = ?", "dir/a.jpg").use { it.moveToFirst(); it.getString(0) })
        assertTrue(hasRestores.execute(HasRestorePicturesUseCase.Params()).blockingGet())

        // Clearing empties the restore list, and the has-restores check turns false again.
        pictureData.clearRestores().blockingAwait()
        assertTrue(pictures.getAllRestores().blockingFirst().isEmpty())
        assertFalse(hasRestores.execute(HasRestorePicturesUseCase.Params()).blockingGet())
    }

    @Test
    fun oldestPictureIsNowWhileThereAreNone() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // With no pictures stored, the oldest capture time is the current time. Only the year is
        // compared because time passes between the two reads.
        val oldest = Calendar.getInstance().apply { timeInMillis = pictureData.getOldestTakenAt().blockingGet() }
        assertEquals(year, oldest.get(Calendar.YEAR))

        // 86_400_000 ms is one day after the epoch and 172_800_000 ms is two days, so the first
        // insert is the oldest and its time is returned.
        pictures.insertCreatedPictureAsync("old", 86_400_000L).blockingGet()
        assertTrue(pictures.insertCreatedPictureAsync("new", 172_800_000L).blockingGet())
        assertEquals(86_400_000L, pictureData.getOldestTakenAt().blockingGet())
    }

    @Test
    fun upgradeFromVersionOneAddsTheFileVersion() {
        // The parent folder must exist before openOrCreateDatabase can create the file.
        val file = context.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // These are the tables as version 1 has them: the picture table has no file_version
            // column.
            it.execSQL("CREATE TABLE picture (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, uuid TEXT UNIQUE, file_name TEXT UNIQUE, description TEXT, is_public INTEGER, lat REAL, lng REAL, city TEXT, country_code TEXT, taken_at INTEGER, status TEXT)")
            it.execSQL("CREATE TABLE restore (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, file_name TEXT, url TEXT, UNIQUE(file_name, url))")
            it.execSQL("INSERT INTO picture (file_name, status) VALUES ('kept.jpg', 'synced')")
            // Recording version 1 makes the helper run its upgrade path when the file is next
            // opened.
            it.version = 1
        }
        // Opening the same file name with PictureDbHelper upgrades it to version 2 on first access
        // to writableDatabase.
        val upgraded = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("old.db").callback(PictureDbHelper()).build()
        ).writableDatabase
        assertEquals(2, upgraded.version)
        upgraded.query("SELECT file_version FROM picture WHERE file_name = 'kept.jpg'").use {
            assertTrue(it.moveToFirst())
            // A row that existed before the upgrade gets file_version 1.
            assertEquals(1, it.getInt(0))
        }
    }

    @Test
    fun pictureFilesAreSavedInTheAppFolderAndDeleted() {
        // The file repository is given the picture table so that it can look up pictures by their
        // stored file name.
        val files = PictureFileRepository(context, pictures)
        pictures.insertCreatedPictureAsync("dir/originalshot.jpg", 1L).blockingGet()
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)

        assertEquals("dir/shot.jpg", files.saveImage(bitmap, "dir/originalshot.jpg").blockingGet())
        // The image is written under the app's external Pictures folder using only the last
        // segment of the name, without "dir/".
        val saved = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "originalshot.jpg")
        assertTrue(saved.length() > 0)
        assertTrue(files.storedFileExists("dir/originalshot.jpg").blockingGet())
        var closed = false
        // Robolectric's content resolver serves this stream for the file's uri. Overriding close
        // records whether getImageFile closes the stream after reading it.
        shadowOf(context.contentResolver).registerInputStream(Uri.fromFile(saved), object : ByteArrayInputStream(saved.readBytes()) {
            override fun close() { closed = true }
        })
        // The bytes returned match the file on disk in length.
        assertEquals(saved.length().toInt(), files.getImageFile("dir/originalshot.jpg").blockingGet()!!.size)
        assertTrue(closed)

        // Deleting removes the file itself, after which the existence check turns false.
        files.deleteStoredFile("dir/originalshot.jpg").blockingAwait()
        assertFalse(saved.exists())
        assertFalse(files.storedFileExists("dir/originalshot.jpg").blockingGet())
    }
}
