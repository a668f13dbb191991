package api;

import io.reactivex.rxjava3.core.Single;

import app.print.DeviceInfo;

/**
 * Each method returns a Single and emits once.
 */
public interface StateProvider {

    Single<String> getAndroidId();

    Single<DeviceInfo> getDeviceInfo();

    Single<Boolean> checkStoragePermission();
}
