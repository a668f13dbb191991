package api;

import rx.Single;

import app.print.GlobalConfig;

/**
 * updateConfig returns a Single, so it yields a value rather than only completion.
 */
public interface ConfigProvider {
    Single updateConfig(GlobalConfig config);

    Single getConfig();
}
