package api;

import io.reactivex.rxjava3.core.Single;

import app.print.GlobalConfig;

/**
 * putConfig returns a Single, so it yields a value rather than only completion.
 */
public interface ConfigProvider {
    Single<GlobalConfig> putConfig(GlobalConfig globalConfig);

    Single<GlobalConfig> getConfig();
}
