package app.database.contract

/**
 * The status column of a picture row.
 */
enum class PictureRowStatus(val value: String) {
    CREATED("created"),
    EDITED("edited"),
    SYNCED("synced"),
    ERROR("error"),
    RESTORED("restored"),
    MIGRATED("migrated");

    fun asString(): String = value
}
