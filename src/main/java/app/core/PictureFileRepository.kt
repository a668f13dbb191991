/*
 * Stores, reads, shares and deletes picture files, wrapping the blocking file work in RxJava
 * Completable, Single or Maybe values. Reads, existence checks and deletes first ask the
 * PictureRepository for the file's StorageType through loadStoredFile. That type picks either the
 * app's own external pictures folder or a named folder under the shared Pictures directory, and
 * only ExternalStorageWithEncryption is decrypted on read. Writes from saveImage and
 * saveImageQuality always land in the app's own folder, while saveBytesToGallery inserts a new
 * MediaStore image. Most paths use only the part of the file name after its first "/".
 */
package app.core

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import api.ImageApi
import app.data.PictureRepository
import app.di.DrawableIds
import app.di.StringResIds
import app.print.StorageType
import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Crypto
import com.facebook.crypto.CryptoConfig
import com.facebook.crypto.Entity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import logging.Logger as Logger2
import imaging.BitmapEncoder
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * context supplies the folders, the content resolver, resources and the permission check;
 * sqliteDbDataSource is asked only for the StorageType of a stored file.
 */
class PictureFileRepository(
    private val context: Context,
    private val sqliteDbDataSource: PictureRepository,
) : ImageApi {

    override fun deletePictureFolders(): Completable {
        return Completable.fromAction {
            clearPictureFolders()
        }
    }

    /**
     * Emits the result of File.delete, so false when no "original"-prefixed copy existed or it
     * could not be removed.
     */
    override fun deleteOriginalCopy(fileName: String): Single<Boolean> {
        return Single.fromCallable {
            deleteOriginalFile(fileName)
        }
    }

    override fun getImageFile(
        fileName: String,
    ): Maybe<ByteArray> {
        // The Maybe completes empty when readFileBytes gives null, meaning the stream could not be
        // opened or reading or decrypting threw; an error from the storage-type lookup arrives as
        // an error instead.
        return loadStoredFile(fileName)
            .flatMapMaybe { storedFile ->
                readBytesMaybe(storedFile)
            }
    }

    /**
     * A later read finds this file only if the database records ScopedStorageWithoutEncryption for
     * the name, since loadFileForVersion looks in the app folder for that type alone.
     */
    override fun saveImage(picture: Bitmap, fileName: String): Single<String> {
        return Single.fromCallable {
            encodeJpeg(picture)
        }.flatMap { bytes ->
            saveJpegBytes(fileName, bytes)
        }
    }

    /**
     * True only when the whole file, decrypted for the encrypted type, can be read into memory;
     * the bytes themselves are discarded.
     */
    override fun isStoredFileReadable(fileName: String): Single<Boolean> {
        return loadStoredFile(fileName)
            .flatMap { storedFile ->
                hasReadableBytes(storedFile)
            }
    }

    /**
     * Empty when the stored bytes cannot be read; otherwise the result is share.jpg in the app
     * folder, truncated and rewritten on every call.
     */
    override fun createShareFile(fileName: String): Maybe<File> {
        return getImageFile(fileName)
            .flatMap { bytes ->
                Maybe.fromCallable { createSharePicture(bytes) }
            }
    }

    /**
     * Checks only that the resolved path exists, not that it can be read or decrypted.
     */
    override fun storedFileExists(fileName: String): Single<Boolean> {
        return loadStoredFile(fileName)
            .flatMap { storedFile ->
                fileExistsSingle(storedFile)
            }
    }

    /**
     * The bytes are decoded and recompressed as JPEG at quality 100, not written as given; the
     * emitted string is the MediaStore content uri.
     */
    override fun saveBytesToGallery(picture: ByteArray, fileName: String): Single<String> {
        return Single.fromCallable {
            saveToGallery(fileName, picture)
        }
    }

    /**
     * Completable.fromCallable drops the Boolean from File.delete, so this completes whether or
     * not a file was removed.
     */
    override fun deleteStoredFile(fileName: String): Completable {
        return loadStoredFile(fileName)
            .flatMapCompletable { storedFile ->
                deleteFileCompletable(storedFile)
            }
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable; File(null, name) then
     * gives a path made of the name alone.
     */
    private fun getPicturesDir(): File? {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    }

    /**
     * Not created here; callers that list it check isDirectory first.
     */
    private fun getPublicPicturesDir(): File {
        return File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            context.getString(StringResIds.pictures_folder_name)
        )
    }

    /**
     * Direct children of the app folder are always deleted, those of the public folder only when
     * WRITE_EXTERNAL_STORAGE is granted. Each delete result is ignored and non-empty subfolders
     * stay, so completion does not mean the folders are empty.
     */
    private fun clearPictureFolders() {
        val picturesDir = getPicturesDir()
        if (picturesDir != null && picturesDir.isDirectory) {
            // listFiles returns null on an I/O error; orEmpty turns that into no iterations.
            for (child in picturesDir.listFiles().orEmpty()) {
                child.delete()
            }
        }

        val hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        if (hasWriteExternalStoragePermission) {
            val publicPicturesDir = getPublicPicturesDir()
            if (publicPicturesDir.isDirectory) {
                for (child in publicPicturesDir.listFiles().orEmpty()) {
                    child.delete()
                }
            }
        }

    }


    private fun loadStoredFile(fileName: String): Single<StoredFile> {
        return sqliteDbDataSource.getFileVersion(fileName)
            .flatMap { version ->
                loadFileForVersion(fileName, version)
            }

    }

    /**
     * Each type other than ScopedStorageWithoutEncryption maps to the public folder:
     * ExternalStorageWithEncryption with "x/pic.jpg" gives <shared
     * Pictures>/<pictures_folder_name>/pic.jpg.
     */
    private fun loadFileForVersion(
        fileName: String,
        version: StorageType
    ): Single<StoredFile> {
        val baseName = baseName(fileName)
        val file = if (version == StorageType.ScopedStorageWithoutEncryption) {
            // pictures with this file version are in the app's own pictures folder
            File(getPicturesDir(), baseName)
        } else {
            // other file versions are in the public pictures folder
            val publicPicturesDir = getPublicPicturesDir()
            File(publicPicturesDir, baseName)
        }

        return Single.just(StoredFile(file, version))
    }

    private fun baseName(fileName: String): String {
        // keep only the part after the "/" separator
        val index = fileName.indexOf("/")
        // Only the first "/" counts: "a/b/c.jpg" gives "b/c.jpg", and "c.jpg" comes back
        // unchanged.
        return if (index != -1) fileName.substring(index + 1, fileName.length) else fileName
    }


    private fun readBytesMaybe(storedFile: StoredFile): Maybe<ByteArray> {
        return Maybe.fromCallable {
            val outputStream: ByteArrayOutputStream? = readFileBytes(
                storedFile.file,
                storedFile.fileVersion == StorageType.ExternalStorageWithEncryption
            )
            outputStream?.toByteArray()
        }
    }

    /**
     * Opens the file through the ContentResolver with a file uri, wraps it in a cipher stream for
     * encrypted files and copies it into memory in 1024-byte chunks. Any exception, including
     * unavailable crypto thrown by createCrypto, is logged and turned into null, so callers only
     * see bytes or null.
     */
    private fun readFileBytes(file: File, isEncrypted: Boolean): ByteArrayOutputStream? {
        try {
            val uri = Uri.fromFile(file)
            val resolver = context.contentResolver
            var inputStream: InputStream? = resolver.openInputStream(uri)

            if (inputStream == null) {
                Logger2.debug("Input stream to read picture couldn't be opened.")
                return null
            }

            if (isEncrypted) {
                // Reassigned so the copy loop below reads decrypted bytes through the cipher
                // stream.
                inputStream = createCrypto().getCipherInputStream(inputStream, Entity.create("1"))
            }

            val out = ByteArrayOutputStream()
            val buffer = ByteArray(1024)

            var read = inputStream.read(buffer)

            // read returns -1 only at end of stream; each pass writes just the read count, so a
            // final partial chunk of, say, 300 bytes adds 300 and not 1024.
            while (read != -1) {
                out.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            inputStream.close()

            return out
        } catch (e: Exception) {
            Logger2.error(e)
            return null
        }
    }


    /**
     * If the stored bytes or the overlay resource cannot be decoded, !! throws
     * NullPointerException, which reaches the Maybe as an error; only an IOException while writing
     * becomes null and an empty result.
     */
    private fun createSharePicture(fileBytes: ByteArray): File? {
        val decodedByte = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.size)
        val frameBitmap = BitmapFactory.decodeResource(context.resources, DrawableIds.share_overlay)
        val resultBitmap = overlayBitmaps(decodedByte!!, frameBitmap!!)

        try {
            val output = File(getPicturesDir(), "share.jpg")
            val outStream = FileOutputStream(output)
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            outStream.flush()
            outStream.close()

            return output
        } catch (e: IOException) {
            Logger2.warn("IOException - createSharePicture")
        }

        return null
    }

    /**
     * The result takes the base picture's size and config; the overlay is drawn unscaled from the
     * top-left, so a 540x960 overlay on a 1080x1920 picture covers only its top-left quarter.
     */
    private fun overlayBitmaps(bitmap: Bitmap, overlay: Bitmap): Bitmap {
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        val result: Bitmap = Bitmap.createBitmap(width, height, bitmap.config!!)

        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, Matrix(), null)
        canvas.drawBitmap(overlay, Matrix(), null)

        return result
    }

    /**
     * exists() runs when flatMap calls this, not on a later subscription.
     */
    private fun fileExistsSingle(storedFile: StoredFile): Single<Boolean> {
        return Single.just(storedFile.file.exists())
    }


    /**
     * Inserts a new MediaStore image row under a fixed subfolder of Pictures;
     * VOLUME_EXTERNAL_PRIMARY and RELATIVE_PATH require API 29 or higher.
     */
    private fun saveToGallery(fileName: String, bytes: ByteArray): String {
        val baseFileName = baseName(fileName)
        val collection =
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        val imageDetails = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, baseFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/PYM photos"
            )
        }

        val resolver = context.contentResolver

        val uri = resolver.insert(collection, imageDetails)

        if (uri != null) {
            resolver.openOutputStream(uri)?.use {
                val picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                picture.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        }

        // A failed insert gives no uri: the save fails rather than naming "null" as its place.
        return uri?.toString() ?: throw IOException("The picture could not be added to the gallery")
    }

    /**
     * Builds a new keychain and crypto on each call; the 256-bit key lives in SharedPreferences,
     * so files stay readable across calls while those preferences survive.
     */
    private fun createCrypto(): Crypto {
        val keychain = SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256)
        val crypto = AndroidConceal.get().createDefaultCrypto(keychain)

        if (!crypto.isAvailable) {
            throw java.lang.RuntimeException("Failed to save the image, crypto not available")
        }

        return crypto
    }

    private fun encodeJpeg(picture: Bitmap): ByteArray {
        return BitmapEncoder.encode(picture)
    }

    private fun saveJpegBytes(fileName: String, bytes: ByteArray): Single<String> {
        return saveBytesSingle(bytes, fileName)
    }

    private fun encodeWithQuality(img: Bitmap, quality: Int): ByteArray {
        return BitmapEncoder.compress(img, quality)
    }

    /**
     * Same write path and returned name as saveImage; only the encoding differs, taking the
     * caller's quality as given.
     */
    override fun saveImageQuality(picture: Bitmap, fileName: String, quality: Int): Single<String> {
        return Single.fromCallable {
            encodeWithQuality(picture, quality)
        }
            .flatMap { bytes ->
                saveEncodedBytes(fileName, bytes)
            }

    }

    private fun saveEncodedBytes(fileName: String, bytes: ByteArray): Single<String> {
        return saveBytesSingle(bytes, fileName)
    }


    private fun saveBytesSingle(
        bytes: ByteArray,
        fileName: String
    ): Single<String> {
        return Single.fromCallable {
            writeFileBytes(fileName, bytes)
        }
    }

    /**
     * Deletes any existing file of that name, then streams the bytes through the ContentResolver
     * in 1024-byte chunks. The result is built from the input name, not the written path:
     * "u/originalpic.jpg" is written as <app Pictures>/originalpic.jpg and returns "u/pic.jpg".
     */
    private fun writeFileBytes(fileName: String, bytes: ByteArray): String {
        val picturesDir = getPicturesDir()
        val baseFileName = baseName(fileName)
        val uri = Uri.fromFile(File(picturesDir, baseFileName))
        val path = uri.path
        val originalFile = File(path)
        // The result is ignored, so a name with no existing file goes on normally.
        originalFile.delete()


        val contentResolver = context.contentResolver
        // !! throws NullPointerException when the resolver gives no stream; inside
        // Single.fromCallable that becomes an error of the returned Single.
        val outputStream = contentResolver.openOutputStream(uri)!!
        val outStream = BufferedOutputStream(outputStream)

        val inputStream = ByteArrayInputStream(bytes)
        val inStream = BufferedInputStream(inputStream)
        val buf = ByteArray(1024)

        // use closes the output stream also when a write fails, e.g. on a full storage.
        outStream.use {
            var len: Int = inStream.read(buf)
            while (len != -1) {
                outStream.write(buf, 0, len)

                len = inStream.read(buf)
            }
        }
        inStream.close()

        return fileName.replace("original", "")
    }


    private fun deleteFileCompletable(storedFile: StoredFile): Completable {
        return Completable.fromCallable {
            deleteFileAction(storedFile)
        }
    }

    private fun deleteFileAction(storedFile: StoredFile): Boolean {
        return storedFile.file.delete()
    }

    /**
     * Still reads the whole file into memory; only whether readFileBytes returned non-null is
     * kept.
     */
    private fun hasReadableBytes(storedFile: StoredFile): Single<Boolean> {
        return Single.just(
            readFileBytes(
                storedFile.file,
                storedFile.fileVersion == StorageType.ExternalStorageWithEncryption
            ) != null
        )
    }

    private fun deleteOriginalFile(fileName: String): Boolean {
        val picturesDir = getPicturesDir()
        // The name is prefixed without baseName, so "a/b.jpg" targets <app
        // Pictures>/originala/b.jpg, inside a folder named "originala".
        val originalFile = File(picturesDir, "original$fileName")
        return originalFile.delete()
    }

    companion object

}
