/*
 * Forwards java.util.logging records to AndroidLog with their logger name, mapped level, message
 * and throwable. close and flush do nothing.
 */
package app.net.tls

import java.util.logging.Handler
import java.util.logging.LogRecord

internal object PlatformLogHandler : Handler() {
    override fun close() = run { } // No op.
    override fun flush() = run { } // No op.

    override fun publish(record: LogRecord) {
        AndroidLog.log(
            logger = record.loggerName,
            level = record.androidLevel,
            message = record.message,
            throwable = record.thrown
        )
    }
}
