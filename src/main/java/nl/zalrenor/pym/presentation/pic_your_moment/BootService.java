/*
 * IntentService that, on creation, logs its start and builds a SchedulePresenter from
 * AppDependencies, passing itself to the schedule interactor; each intent it handles then calls
 * fetchSchedule on that presenter. IntentService runs onHandleIntent on a worker thread, one
 * intent at a time.
 */
package nl.zalrenor.pym.presentation.pic_your_moment;

import android.app.IntentService;
import android.content.Intent;

import app.di.AppDependencies;
import app.presentation.schedule.SchedulePresenter;

import logging.Logger;

import presentation.base.BaseListView;

public final class BootService extends IntentService implements BaseListView {

    private SchedulePresenter schedulePresenter;

    public BootService() {
        super("BootService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.INSTANCE.log("BootService start");

        this.schedulePresenter = new SchedulePresenter(
                AppDependencies.INSTANCE.provideLogger(),
                AppDependencies.INSTANCE.provideScheduleInteractor(this));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (this.schedulePresenter != null) {
            this.schedulePresenter.fetchSchedule();
        }
    }
}
