package app.di

import android.content.Context
import app.usecase.GetEmailContentInteractor
import schedulers.SchedulerProvider

/**
 * Hands the screens, jobs and services the objects they work with.
 */
object AppDependencies {

    /**
     * The scheduler provider, under the name the callers use.
     */
    fun provideLogger(): SchedulerProvider = SchedulerProvider

    fun provideGetEmailContentInteractor(context: Context) = GetEmailContentInteractor(context.applicationContext)
}
