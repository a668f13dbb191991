package nl.zalrenor.pym.presentation.onboarding

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import nl.zalrenor.pym.presentation.base.Event

/**
 * The intro video: hands its path to the screen once, and tells it to go on when it has finished.
 */
class VideoViewModel(path: String) : ViewModel() {

    private val path = MutableLiveData(Event(path))
    private val completion = MutableLiveData<Event<Unit>>()

    fun pathEvent(): LiveData<Event<String>> = path

    fun completionEvent(): LiveData<Event<Unit>> = completion

    fun onVideoFinished() {
        completion.value = Event(Unit)
    }
}

/**
 * Builds the view model with the intro video shipped in the app's raw resources.
 */
class VideoViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        VideoViewModel("android.resource://${context.packageName}/raw/intro_video") as T
}
