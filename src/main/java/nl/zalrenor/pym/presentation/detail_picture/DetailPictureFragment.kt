/*
 * Shows one picture's detail: image, date, location button and an editable comment with a
 * remaining-character count. The picture's view model arrives as a parcelable argument.
 * onViewCreated hands it to the presenter, which answers through the DetailPictureView methods
 * below. The view model's detailType decides what the user may change. Only Owner.ME shows the
 * counter, a cross icon on the location button, and enables that button. Tapping the enabled
 * button asks the presenter to confirm deletion, and a confirmed dialog calls deleteLocation.
 * Pressing Done in the comment field sends the text to updateDescription.
 */
package nl.zalrenor.pym.presentation.detail_picture

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import me.moop.roomforthought.R
import nl.zalrenor.pym.AppComponent
import location.LocationFormatter
import dates.DateTextFormatter as DateFormatter
import nl.zalrenor.pym.presentation.base.BaseFragment
import app.ui.configureDoneInput
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel as PictureViewModel
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel.DetailType as Owner
import pictureDetail.PictureDetailPresenterImpl as DetailPicturePresenter
import pictureDetail.PictureDetailPresenterImpl as DetailPicturePresenterImpl
import pictureDetail.PictureDetailView as DetailPictureView

class DetailPictureFragment : BaseFragment<DetailPictureView, DetailPicturePresenter>(), DetailPictureView {

    companion object {
        /**
         * Stores the view model under the key that onViewCreated reads back, so the fragment must
         * be built through this method.
         */
        fun create(pictureViewModel: PictureViewModel): DetailPictureFragment {
            val fragment = DetailPictureFragment()
            val arguments = Bundle()
            arguments.putParcelable("ARGUMENT_PICTURE_VIEW_MODEL", pictureViewModel)
            fragment.arguments = arguments
            return fragment
        }
    }

    private var rootLayout: RelativeLayout? = null
    private var dateView: TextView? = null
    private var locationButton: Button? = null
    private var commentField: EditText? = null
    private var remainingCountView: TextView? = null
    private var imageView: ImageView? = null
    private var pictureViewModel: PictureViewModel? = null

    /**
     * requireActivity throws if the fragment is not attached. BaseFragment calls this from
     * onCreate, when it is.
     */
    override fun createPresenter(): DetailPicturePresenter {
        val schedulerProvider = AppComponent.provideSchedulerProvider()
        val deletePictureLocationInteractor = AppComponent.provideDeletePictureLocationInteractor(requireActivity())
        val setPictureDescriptionInteractor = AppComponent.provideSetPictureDescriptionInteractor(requireActivity())
        return DetailPicturePresenterImpl(
            schedulerProvider,
            deletePictureLocationInteractor,
            setPictureDescriptionInteractor
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_detail_picture_top_part, container, false)
    }

    /**
     * super attaches this view to the presenter first. The views are looked up before
     * bindViewModel, so any callbacks that binding triggers find them set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootLayout = view.findViewById<View>(R.id.rl_detail_picture) as RelativeLayout
        dateView = view.findViewById<View>(R.id.tv_picture_detail_date) as TextView
        locationButton = view.findViewById<View>(R.id.btn_picture_detail_location) as Button
        imageView = view.findViewById<View>(R.id.iv_picture_detail_image) as ImageView
        commentField = view.findViewById<View>(R.id.et_picture_detail_comment) as EditText
        remainingCountView = view.findViewById<View>(R.id.tv_upload_picture_remaining_count) as TextView
        imageView = view.findViewById<View>(R.id.iv_picture_detail_image) as ImageView

        locationButton?.setOnClickListener { onLocationClicked(it) }
        this.commentField?.let { it.configureDoneInput() }
        this.commentField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The presenter gets the full current length after every edit, not the number of
                // characters changed.
                presenter?.onCharacterCountChanged(s.length)
            }

            override fun afterTextChanged(s: Editable) {

            }

        })
        this.commentField?.setOnEditorActionListener { v, actionId, event ->
            onCommentEditorAction(
                v,
                actionId,
                event
            )
        }

        if (arguments != null) {
            pictureViewModel = arguments?.getParcelable("ARGUMENT_PICTURE_VIEW_MODEL")
            // The !! needs the argument to be present, which holds for fragments made by create.
            presenter?.bindViewModel(pictureViewModel!!)
        }

        // With a null detailType the counter keeps the visibility set in the layout.
        if (pictureViewModel?.detailType != null) {
            remainingCountView?.visibility =
                if (pictureViewModel?.detailType == Owner.ME) View.VISIBLE else View.GONE
        }
    }

    override fun loadPicture() {
        // Needs the view already created, since imageView is found in onViewCreated.
        pictureViewModel?.displayImage(imageView!!)
    }

    override fun showUserName(latitude: String?, longitude: String?) {
        this.locationButton?.text = LocationFormatter.format(latitude, longitude)
        // The text shows the formatted coordinates, and the icons and enabled state then follow
        // the owner.
        updateLocationButton()
    }

    override fun showLocationUnavailable() {
        this.locationButton?.setText(R.string.general_picture_no_location_message)
        this.locationButton?.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_my_location,
            0,
            0,
            0
        )
        // Without a location the button is disabled and shows only the leading icon.
        this.locationButton?.isEnabled = false
    }

    override fun showDeleteLocationDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(R.string.me_picture_detail_remove_location_body)
        builder.setTitle(R.string.me_picture_detail_remove_location_title)
        // OK starts the deletion. Cancel has no listener and just closes the dialog.
        builder.setPositiveButton(android.R.string.ok) { di: DialogInterface, which: Int ->
            this.onRemoveLocationConfirmed(
                di,
                which
            )
        }
        builder.setNegativeButton(android.R.string.cancel, null)
        val dialog = builder.create()
        dialog.show()
    }

    override fun showFailureToast() {
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            R.string.me_feed_details_error_removing_location_message,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun showDate(date: String) {
        this.dateView?.text = DateFormatter.format(date)
    }

    override fun showComment(comment: String) {
        this.commentField?.setText(comment)
    }

    override fun showCharactersLeft(count: Int) {
        remainingCountView?.text = count.toString()
    }

    override fun setMaxLength(max: Int) {
        // Replaces every existing input filter with a single length cap.
        commentField?.filters = arrayOf(InputFilter.LengthFilter(max))
    }

    override fun showRetryToast() {
        Snackbar.make(
            this.rootLayout!!,
            R.string.me_feed_details_error_updating_comment_message,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun setCommentEnabled(enabled: Boolean) {
        this.commentField?.isEnabled = enabled
        // The placeholder hint appears only while editing is allowed.
        this.commentField?.hint =
            if (enabled) this.getString(R.string.picture_description_placeholder) else null
    }

    private fun onLocationClicked(view: View) {
        presenter?.onDeleteLocationRequested(pictureViewModel!!)
    }

    /**
     * The leading location icon is always set. The trailing cross and the enabled state apply only
     * to Owner.ME, so only the owner can reach the delete request.
     */
    private fun updateLocationButton() {
        if (this.locationButton != null) {
            this.locationButton!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_my_location,
                0,
                if (this.pictureViewModel?.detailType == Owner.ME) R.drawable.ic_cross else 0,
                0
            )
        }
        if (this.locationButton != null) {
            this.locationButton!!.isEnabled = this.pictureViewModel?.detailType == Owner.ME
        }
    }

    private fun onRemoveLocationConfirmed(di: DialogInterface, which: Int) {
        // Needs the view model and its id to be non-null.
        presenter?.deleteLocation(pictureViewModel!!.imageFile, pictureViewModel!!.id!!)
    }

    private fun onCommentEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done returns false, so the editor's default Done handling still runs after the update.
        // Any other action, or Done without a view model, returns true and is consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE && pictureViewModel != null) {
            presenter?.updateDescription(
                view.text.toString(),
                pictureViewModel!!.imageFile,
                pictureViewModel!!.id
            )
            return false
        }
        return true
    }
}
