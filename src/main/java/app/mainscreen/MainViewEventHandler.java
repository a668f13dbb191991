package app.mainscreen;

import app.livedata.NotificationTrigger;
import presentation.base.ActivityPresenter;

/**
 * What MainActivity asks of its presenter. Java, so Kotlin reads getNotificationScheduler() as
 * the property notificationScheduler.
 */
public interface MainViewEventHandler extends ActivityPresenter {

    void onPrintAlbumClicked();

    void showSettingsTab();

    void showHomeTab();

    void showAlbumTab();

    void onAccountSettingsClicked();

    void scheduleNotifications();

    /** Fires when restored pictures are ready to download. */
    NotificationTrigger getNotificationScheduler();

    void checkAlbumJoined(int tab);

    void checkRatingPrompt();

    void checkRestoredAlbum();
}
