package app.print

enum class StorageType(val value: Int) {
    ExternalStorageWithEncryption(1),
    ScopedStorageWithoutEncryption(2),
    ;

    companion object {
        /**
         * Returns null for any value without a matching entry, e.g. 0.
         */
        fun fromValue(value: Int): StorageType? = entries.find { it.value == value }
    }
}
