/*
 * Pairs a file with its StorageType. Equality, hash and text form cover both fields, so the same
 * path under a different storage type is a different value.
 */
package app.core

import app.print.StorageType

import java.io.File

class StoredFile(val file: File, val fileVersion: StorageType) {

    override fun toString(): String = "StoredFile(file=$file, fileVersion=$fileVersion)"

    override fun hashCode(): Int {
        var result = file.hashCode()
        result = result * 31 + fileVersion.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoredFile) return false

        if (file != other.file) return false
        if (fileVersion != other.fileVersion) return false

        return true
    }
}
