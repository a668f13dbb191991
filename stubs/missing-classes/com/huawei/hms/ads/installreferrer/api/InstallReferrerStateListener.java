package com.huawei.hms.ads.installreferrer.api;

/**
 * Stand-in for the Huawei install-referrer listener, which the Branch SDK's Huawei store class
 * refers to. The JVM's verifier loads it where Android's does not; the Huawei client itself stays
 * absent, so Branch skips the Huawei store as it does on a device without it.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
