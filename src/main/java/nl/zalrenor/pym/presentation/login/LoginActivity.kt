/*
 * Hosts the login navigation graph. Once login has decided the next startup step, it checks the
 * Branch link that opened the app for an album invite before moving on. onCreate inflates the
 * graph with two boolean flags copied from the launching intent, wires the toolbar and starts
 * observing the register view model. The effects open the OTP screen, open ForbiddenActivity, or
 * call openScreen with the next step; any other effect is only logged. openScreen reads album and
 * signature from the referring link and, if both are present, asks the presenter to join the
 * album. The join's completion callback and every other branch lead to finishLoginFlow.
 */
package nl.zalrenor.pym.presentation.login

import android.content.Intent
import nl.zalrenor.pym.presentation.forbidden.ForbiddenActivity
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavArgument
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.album.AlbumJoinPresenter
import app.album.AlbumJoinContract
import app.core.StartupState
import app.di.AppDependencies
import logging.Logger as Logger2
import app.login.LoginDirections
import app.login.RegisterViewModel
import app.login.RegisterViewModelFactory
import io.branch.referral.Branch
import nl.zalrenor.pym.R
import nl.zalrenor.pym.presentation.login.mobile.PhoneNumberOTPFragment
import presentation.base.BaseActivity
import presentation.base.BaseListView
import startup.launchStartupStep

class LoginActivity : BaseActivity(), BaseListView, PhoneNumberOTPFragment.OtpNavigator {
    /**
     * The factory creates the view model lazily on first access, which happens in
     * observeNavigation during onCreate.
     */
    private val viewModel by viewModels<RegisterViewModel> { RegisterViewModelFactory(this) }
    override fun createPresenter(): AlbumJoinContract =
            AppDependencies.let {
                // Built from the app dependency provider; openScreen and finishLoginFlow reach it
                // through the inherited presenter property.
                AlbumJoinPresenter(
                schedulerProvider = it.provideLogger(),
                addDeviceToAlbumInteractor = it.provideAddDeviceToAlbumInteractor(context = this),
                settingsRepository = it.provideSettingsRepository(context = this)
            )
            }

    private fun observeNavigation(){
        // The code acts only on non-null content from getContentIfNotHandled; a null event or null
        // content does nothing.
        viewModel.registerResult.observe(this) { event ->
            event?.getContentIfNotHandled()?.let { navigation ->
                when (navigation) {
                    LoginSelectionEffect.OtpMobile ->
                        findNavController(R.id.nav_host_fragment).navigate(LoginDirections.createAction())
                    is LoginSelectionEffect.NextStep -> openScreen(navigation.nextStartupStep)
                    is LoginSelectionEffect.Forbidden ->
                        startActivity(Intent(this, ForbiddenActivity::class.java))
                    else -> Logger2.d("${javaClass.simpleName}: Can't handle navigation")
                }
            }
        }
    }
    override fun openScreen(nextStep: StartupState) {
        // Forces Branch to start a new session for this intent.
        intent?.putExtra("branch_force_new_session", true)
        // The callback runs after Branch initialises with the current intent's data. The JSON must
        // contain a referring link before an invite is considered.
        Branch.sessionBuilder(this).withCallback(Branch.BranchReferralInitListener { branchResponseJSON, error ->
            if (error == null && branchResponseJSON != null && branchResponseJSON.has("~referring_link")) {
                try {
                    // Example: a referring link ending in ?album=abc&signature=xyz gives albumUuid
                    // abc and signature xyz. If either query parameter is missing or blank, the
                    // join is skipped.
                    val uri = Uri.parse(branchResponseJSON.getString("~referring_link"))
                    val albumUuid = uri.getQueryParameter("album")
                    val signature = uri.getQueryParameter("signature")
                    if (albumUuid.isNullOrBlank() || signature.isNullOrBlank()){
                        finishLoginFlow(nextStep)
                        return@BranchReferralInitListener
                    }
                    (presenter as AlbumJoinContract?)?.joinAlbum(albumUuid, signature){
                        // The login flow finishes on this path only when the presenter invokes
                        // this callback; if presenter is null, nothing further happens here.
                        onReferralDone(nextStep)
                    }
                } catch (e: Exception) {
                    // Any exception while parsing the link or starting the join still finishes the
                    // login flow, so the user is not left on this screen.
                    finishLoginFlow(nextStep)
                }
            } else {
                finishLoginFlow(nextStep)
            }
        }).withData(this.intent.data).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val navController = findNavController(R.id.nav_host_fragment)

        // The graph is inflated by hand so the two intent flags can be added as argument defaults
        // before the graph is set on the controller, and the destinations receive them.
        val graph = navController.navInflater.inflate(R.navigation.login_graph)
        graph.addArgument(
            "EXTRA_KEY_SHOW_UNAUTHORIZED_ERROR", NavArgument.Builder()
                .setDefaultValue(intent.getBooleanExtra("EXTRA_KEY_SHOW_UNAUTHORIZED_ERROR", false)).build()
        )
        graph.addArgument(
            "EXTRA_KEY_SHOW_ACCOUNT_DELETED_NOTICE", NavArgument.Builder()
                .setDefaultValue(intent.getBooleanExtra("EXTRA_KEY_SHOW_ACCOUNT_DELETED_NOTICE", false)).build()
        )
        navController.graph = graph
        // Because the fallback listener returns false, navigating up from the graph's top
        // destination is not handled by this configuration.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        toolbar.setupWithNavController(navController, appBarConfiguration)
        observeNavigation()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new intent, together with the extra added below, the one that
        // openScreen later reads through intent and intent.data.
        setIntent(intent)

        // Forces Branch to start a new session for the new intent.
        intent.apply {
                putExtra("branch_force_new_session", true)
            }
    }

      private fun onReferralDone(nextStartupStep: StartupState) {
        finishLoginFlow(nextStartupStep)
    }

    private fun finishLoginFlow(nextStartupStep: StartupState) {
        (presenter as AlbumJoinContract?)?.clearSignature()
        // The signature is cleared first, then the next step is launched, and finish removes this
        // activity so going back does not return to login.
        launchStartupStep(nextStartupStep)
        finish()
    }
}
