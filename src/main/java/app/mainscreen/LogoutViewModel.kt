package app.mainscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.startup.LogoutUseCase
import usecase.UseCase
import usecase.trackLoading
import kotlinx.coroutines.launch
import logging.Logger
import presentation.base.Event

class LogoutViewModel(
    private val logoutUserInteractor: LogoutUseCase
) : ViewModel() {
    private val mutableStatus = MutableLiveData<Any?>()
    val status: LiveData<Any?> = mutableStatus
    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading
    private val mutableResult = MutableLiveData<Event<Unit>>()
    val result: LiveData<Event<Unit>> = mutableResult

    fun logout() {
        viewModelScope.launch {
            // Success and failure post the same one-shot Event, so observers react alike; failures
            // are additionally logged.
            logoutUserInteractor.logout(
                UseCase.RequestValues()
                ) { outcome ->
                outcome.fold({
                    postSuccess()
                }, {
                    postError(it)
                })
            }
        }.trackLoading(mutableLoading)
    }

    private fun postSuccess() {
        mutableResult.setValue(Event(Unit))
    }

    private fun postError(exception: Exception) {
        Logger.error(exception)
        mutableResult.setValue(Event(Unit))
    }
}
