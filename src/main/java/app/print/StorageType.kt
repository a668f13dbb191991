package app.print

enum class StorageType(val value: Int) {
    ExternalStorageWithEncryption(1),
    ScopedStorageWithoutEncryption(2),
    ;

    companion object {
        /**
         * Throws IllegalArgumentException for any value without a matching entry, e.g. 0.
         */
        fun getValue(value: Int): StorageType =
            entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown storage type: $value")
    }
}
