/*
 * Shows a frame-by-frame intro animation while the presenter decides where the app should go, then
 * opens that destination and closes itself. Presenter callbacks turn each decision into a
 * NavigationEvent and push it into a BehaviorSubject. When the animation completes or fails,
 * navigateWhenReady takes one event from that subject and acts on it. Separately, onStart starts a
 * Branch session and reads an album id and signature from the referring link, asking the presenter
 * to join that album or to go on without a deep link.
 */
package nl.zalrenor.pym.presentation.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.core.PriorityJobManager
import app.core.StartupState
import app.di.AppDependencies
import app.jobs.SyncPicturesJob
import app.presenter.SplashPresenterImpl
import app.presenter.SplashPresenter
import app.presenter.SplashView
import app.ui.auth.ImageOverlayBinding
import app.usecase.SyncPicturesUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import nl.zalrenor.pym.presentation.forbidden.ForbiddenActivity
import nl.zalrenor.pym.presentation.update_available.UpdateAvailableActivity
import io.branch.referral.Branch
import presentation.base.BaseActivity
import startup.launchStartupStep
import io.reactivex.rxjava3.schedulers.Schedulers as AppSchedulers
import java.util.concurrent.TimeUnit
import java.util.stream.IntStream
import kotlin.streams.toList

class SplashActivity : BaseActivity(), SplashView {
    /**
     * A BehaviorSubject replays its latest value, so a decision made before the animation ends
     * still reaches the later subscriber; if several arrive first, only the newest is kept.
     */
    private val events = BehaviorSubject.create<NavigationEvent>()
    private val disposables = CompositeDisposable()
    private lateinit var binding: ImageOverlayBinding

    /**
     * range's upper bound is exclusive, so this yields the ids of intro_1 through intro_85, which
     * is 85 frames in order.
     */
    private fun loadIntroFrameIds(): List<Int> =
        IntStream
            .range(1, 86)
            .map { i -> getIntroFrameResId(i) }
            .toList()

    private fun getIntroFrameResId(index: Int): Int {
        val name = "intro_$index"
        // getIdentifier returns 0 when no drawable has that name.
        return resources.getIdentifier(name, "drawable", packageName)
    }

    override fun createPresenter(): SplashPresenter =
        SplashPresenterImpl(
            schedulerProvider = AppDependencies.provideLogger(),
            bootstrapInteractor = AppDependencies.provideBootstrapInteractor(this),
            addDeviceToAlbumInteractor =
                AppDependencies.provideAddDeviceToAlbumInteractor(this),
            settingsRepository = AppDependencies.provideSettingsRepository(this),
            accountRepository = AppDependencies.provideCloudRepository(this),
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val frames = loadIntroFrameIds()

        // zip pairs each frame with a tick of a 17 ms interval that starts at subscription. By the
        // time the delayed frames arrive at about 250 ms, 14 ticks (17 to 238 ms) are already
        // buffered, so the first 14 frames are shown at once and each later frame follows one
        // tick, about 17 ms apart.
        val introStream =
            Observable
                .fromIterable(frames)
                .delay(250, TimeUnit.MILLISECONDS)
                .zipWith(Observable.interval(17, TimeUnit.MILLISECONDS, AppSchedulers.computation()), { frame: Int, _: Long -> frame })
                .observeOn(AndroidSchedulers.mainThread())

        // Navigation starts after the last frame, or as soon as the intro fails. Both stop when
        // the screen is destroyed.
        introStream.subscribe(
            { resId ->
                binding.image.setImageResource(resId)
            },
            {
                // a failed intro moves on as a finished one does
                navigateWhenReady()
            },
            {
                // navigate only once the intro animation has finished
                navigateWhenReady()
            },
        ).addTo(disposables)
    }

    /**
     * take(1) means navigation happens once; if the presenter has not decided yet, this waits for
     * its first event.
     */
    private fun navigateWhenReady() {
        events
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> navigate(event) }
            .addTo(disposables)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    sealed class NavigationEvent {
        data class ByIntent(
            val intent: Intent,
        ) : NavigationEvent()

        data class ByStartupStep(
            val startupStep: StartupState,
            val isAppOutdated: Boolean,
        ) : NavigationEvent()
    }

    /**
     * Each branch finishes the splash so Back does not return to it.
     */
    private fun navigate(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.ByIntent -> {
                startActivity(event.intent)
                finish()
            }
            is NavigationEvent.ByStartupStep -> {
                // Reads the activity's current intent data, which onNewIntent or the Branch
                // callback may have replaced.
                launchStartupStep(event.startupStep, event.isAppOutdated, this.intent.data)
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so the next onStart and navigate read the newest launch data.
        setIntent(intent)
    }

    override fun showForbidden() {
        events.onNext(NavigationEvent.ByIntent(Intent(this, ForbiddenActivity::class.java)))
    }

    override fun showUpdateAvailable() {
        events.onNext(NavigationEvent.ByIntent(Intent(this, UpdateAvailableActivity::class.java)))
    }

    override fun showStartupStep(
        startupStep: StartupState,
        isAppOutdated: Boolean,
    ) {
        events.onNext(NavigationEvent.ByStartupStep(startupStep, isAppOutdated))
    }

    override fun scheduleBackgroundJob() {
        val manager = PriorityJobManager.getInstance().getJobManager(applicationContext)
        // The sync job runs on the job manager's background queue, not on this screen's thread.
        manager.addJobInBackground(
            SyncPicturesJob(
                AppDependencies.provideSyncPicturesInteractor(applicationContext),
                SyncPicturesUseCase.RequestValues(),
            ),
        )
    }

    /**
     * Runs each time the screen becomes visible, so the join is cancelled and Branch is started
     * again after returning.
     */
    override fun onStart() {
        super.onStart()
        (getPresenter() as SplashPresenter?)?.onJoinCancelled()
        Branch
            .sessionBuilder(this)
            .withCallback(Branch.BranchReferralInitListener { referringParams, error ->
                if (error == null && referringParams != null && referringParams.has("~referring_link")) {
                    try {
                        val referringUrl = referringParams.getString("~referring_link")
                        // Storing the link here makes navigate pass it on to launchStartupStep.
                        intent.data = Uri.parse(referringUrl)
                        val uri = Uri.parse(referringUrl)

                        val albumId = uri.getQueryParameter("album")
                        val signature = uri.getQueryParameter("signature")
                        (getPresenter() as SplashPresenter?)?.storeSignature(signature)

                        // Both parameters are required; a link with album=x but no signature is
                        // treated as having no deep link.
                        if (albumId.isNullOrBlank() || signature.isNullOrBlank()) {
                            (getPresenter() as SplashPresenter?)?.onNoDeepLink()
                            return@BranchReferralInitListener
                        }

                        (getPresenter() as SplashPresenter?)?.joinAlbum(albumId, signature)
                    } catch (e: Exception) {
                        (getPresenter() as SplashPresenter?)?.onNoDeepLink()
                    }
                } else {
                    (getPresenter() as SplashPresenter?)?.onNoDeepLink()
                }
            })
            .withData(this.intent.data)
            .init()
    }
}
