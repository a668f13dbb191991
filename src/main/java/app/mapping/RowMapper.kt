package app.mapping

import android.database.Cursor
import io.reactivex.functions.Function

/**
 * Reads one row of a query into a model; SqlBrite's mapToList takes it as it is.
 */
fun interface RowMapper<T : Any> : Function<Cursor, T>
