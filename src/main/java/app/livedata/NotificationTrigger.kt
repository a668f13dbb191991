package app.livedata

/**
 * A one-shot signal without a value; observers use observeAndConsume.
 */
abstract class NotificationTrigger : LiveEvent<Unit>()

/**
 * The trigger its owner fires with schedule(); call it on the main thread.
 */
class NotificationScheduler : NotificationTrigger() {
    fun schedule() {
        setValue(Unit)
    }
}
