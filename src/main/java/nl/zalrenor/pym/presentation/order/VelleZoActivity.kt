/*
 * Hosts a three-page ViewPager for ordering an album: the products page, a VelleZoFragment page
 * and the order step. Fragments report through the listener interfaces this activity implements,
 * and each callback is forwarded to the AlbumPresenter. The AlbumView methods switch pages, set
 * the toolbar title, show an error dialog and close the screen. Editing is allowed only when the
 * intent lacks the album extra, and that flag reaches both the presenter and the products page.
 * Back presses from the system and from the toolbar up arrow both go to the presenter.
 */
package nl.zalrenor.pym.presentation.order

import album.AlbumPresenter
import album.AlbumPresenterImpl
import album.AlbumView
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.di.AppDependencies
import app.R
import presentation.base.BaseActivity
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import app.vellezo.VelleZoFragment
import order.album.VelleZoFragment as OrderStepFragment
import app.print.ProductType
import presentation.products.Picture
import presentation.products.ProductsFragment
import viewmodel.OrderAlbumViewModel
import viewmodel.PictureViewModel
import java.util.Date

class VelleZoActivity : BaseActivity(),
        VelleZoFragment.FragmentInteractionListener,
        OrderStepFragment.VelleZoListener,
        ProductsFragment.OnProductInteractionListener,
        AlbumView {

    private var viewPager: ViewPager? = null
    /**
     * Re-cast from the base class's presenter on each access; a null presenter turns every
     * forwarded call into a no-op.
     */
    private val albumPresenter: AlbumPresenter? get() = presenter as AlbumPresenter?

    override fun createPresenter(): AlbumPresenter {
        // Built with a logger, a year-of-pictures interactor and a global-config interactor, each
        // taken from AppDependencies.
        return AlbumPresenterImpl(AppDependencies.provideLogger(),
                AppDependencies.provideGetMePicturesDuringAYearInteractor(this),
                AppDependencies.provideGetGlobalConfigInteractor(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_album)
        // if we passed extra_order_album_view_model, we don't allow editing
        val allowEditing = !intent.hasExtra("extra_order_album_view_model")
        viewPager = findViewById(R.id.layout_album_viewpager)
        // Only page selection is used. It reports the new index: 0 products, 1 VelleZoFragment
        // page, 2 order step.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                albumPresenter?.pageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        setToolbarTitle(getString(R.string.album_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The album is null exactly when editing is allowed, because allowEditing is true only
        // when that extra is absent.
        albumPresenter?.initialize(allowEditing, intent.getParcelableExtra<FeedWeAlbum>("extra_order_album_view_model"))
        // This enabled callback intercepts every back press, so back no longer finishes the
        // activity by default; the presenter decides what happens.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                albumPresenter?.onBackPressed()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is routed the same way as the system back press.
        if (item.itemId == android.R.id.home) {
            albumPresenter?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPicturesChosen(pictures: List<Picture>) {
        albumPresenter?.updatePictures(pictures)
    }

    override fun onPicturesSelected(images: List<PictureViewModel>) {
        albumPresenter?.updateSelection(images)
    }

    // Throws a NullPointerException if the presenter or its velleZo is null.
    override val velleZo: OrderAlbumViewModel get() = albumPresenter?.velleZo!!

    override fun onStartDateSelected(startDate: Date) {
        albumPresenter?.setStartDate(startDate)
    }

    override fun onProductSelected(productType: ProductType) {
        albumPresenter?.selectProduct(productType)
    }

    override fun onOrderStatusDismissed() {
        // The caller receives RESULT_OK here; closeScreen finishes without setting a result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOrderRequested() {
        albumPresenter?.requestOrder()
    }

    override fun setupPages(allowEditing: Boolean) {
        // The adapter is created here rather than in onCreate, so no pages exist until setupPages
        // runs. The presenter's start is called only after the adapter is attached.
        viewPager?.adapter = VelleZoPagerAdapter(supportFragmentManager, allowEditing)
        albumPresenter?.start()
    }

    /**
     * showDefaultTitle, showTitle and showTitleAt all set the same album title, whatever the
     * position.
     */
    override fun showDefaultTitle() {
        setToolbarTitle(getString(R.string.album_title))
    }

    override fun showTitle() {
        setToolbarTitle(getString(R.string.album_title))
    }

    override fun closeScreen() {
        finish()
    }

    override fun showSecondPage() {
        // Page indices match the adapter positions: 0 products, 1 VelleZoFragment page, 2 order
        // step.
        viewPager?.currentItem = 1
    }

    override fun showFirstPage() {
        viewPager?.currentItem = 0
    }

    override fun showTitleAt(position: Int) {
        setToolbarTitle(getString(R.string.album_title))
    }

    override fun showThirdPage() {
        viewPager?.currentItem = 2
    }

    override fun showErrorDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.order_pictures_error_text)
                .setTitle(R.string.order_pictures_error_title)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
     * resumed state, and the other pages stay started.
     */
    private inner class VelleZoPagerAdapter(fm: FragmentManager, private val allowEditing: Boolean) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return 3
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ProductsFragment.newInstance(allowEditing)
                1 -> VelleZoFragment.newInstance()
                2 -> OrderStepFragment.newInstance()
                else -> throw RuntimeException("Unsupported position " + position)
            }
        }
    }
}
