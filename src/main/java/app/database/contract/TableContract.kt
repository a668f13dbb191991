package app.database.contract

import android.provider.BaseColumns

/**
 * What the table contracts share: the row id column.
 */
open class TableContract {
    fun idColumn(): String = BaseColumns._ID
}
