/*
 * Declares one call that takes a long time value and emits a Long.
 */
package api;

import io.reactivex.rxjava3.core.Single;

public interface TimeSource {
    Single<Long> scheduleAlarm(long time);
}
