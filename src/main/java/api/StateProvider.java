package api;

import io.reactivex.rxjava3.core.Single;

import app.print.DeviceInfo;

/**
 * Despite the observe prefix, each method returns a Single and emits once.
 */
public interface StateProvider {

    Single<String> observeSession();

    Single<DeviceInfo> observeProfile();

    Single<Boolean> observeState();
}
