/*
 * Displays one picture's details: its date, a location button, an editable comment with a
 * character counter, and the image itself. In onViewCreated the views are looked up first, and
 * then the parcelable view model is read from the arguments and passed to the presenter. The
 * presenter immediately calls back through the PictureDetailView methods to fill those views. Taps
 * on the location button, the Done key and every text change go back to the presenter, which
 * decides whether to open the delete dialog, save the comment or update the counter. The click and
 * delete paths use `!!` on the view model, so they assume it was set from the arguments that
 * newInstance stores.
 */
package pictureDetail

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
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import app.di.AppDependencies
import app.di.DrawableIds
import app.di.StringIds
import app.di.StringResIds
import app.di.ViewIds

import app.ui.configureDoneInput

import dates.DateTextFormatter

import location.LocationFormatter

import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel

import presentation.base.BaseFragment

class PictureDetailFragment : BaseFragment<PictureDetailView,
        PictureDetailPresenter>(),
        PictureDetailView {

    /**
     * Assigned only in onViewCreated from the fragment arguments, so it stays null before that and
     * when no arguments are present.
     */
    private var viewModel: PictureDetailViewModel? = null

    /**
     * Casts the instance held by BaseFragment, which comes from createPresenter.
     */
    private val presenter: PictureDetailPresenter?
        get() = getPresenter() as PictureDetailPresenter?

    private var rootLayout: RelativeLayout? = null
    /**
     * These view references stay null until onViewCreated runs, which is why the view callbacks
     * use safe calls.
     */
    private var dateView: TextView? = null
    private var actionButton: Button? = null
    private var commentInput: EditText? = null
    private var counterView: TextView? = null
    private var pictureView: ImageView? = null

    /**
     * The presenter opens this dialog only when the picture has a city or a country. OK runs
     * onDeleteConfirmed, and Cancel just dismisses the dialog because it has no listener.
     */
    override fun showDeleteLocationDialog() {
        AlertDialog.Builder(requireActivity()).run {
            setMessage(StringResIds.delete_location_message)
            setTitle(StringResIds.delete_location_title)
            setPositiveButton(android.R.string.ok) { _, _ -> onDeleteConfirmed() }
            setNegativeButton(android.R.string.cancel, null)
            create().show()
        }
    }

    private fun onDeleteConfirmed() {
        // Both the view model and its id are unwrapped with `!!`. When the delete succeeds, the
        // presenter calls showLocationUnavailable.
        presenter?.deleteLocation(viewModel!!.imageFile, viewModel!!.id!!)

    }

    override fun showFailureToast() {
        Toast.makeText(requireContext(), StringResIds.generic_error, Toast.LENGTH_LONG).show()
    }

    /**
     * When a description save fails, the presenter shows this toast right after the generic
     * failure toast, so the two are queued one after the other.
     */
    override fun showRetryToast() {
        Toast.makeText(requireContext(), StringResIds.description_save_failed, Toast.LENGTH_LONG).show()
    }

    /**
     * The presenter has already formatted this string with SimpleDateFormat, and DateTextFormatter
     * receives that text.
     */
    override fun showDate(date: String) {
        dateView?.text = DateTextFormatter.format(date)
    }

    override fun loadPicture() {
        viewModel?.let { it.displayImage(pictureView!!) }
    }

    /**
     * The presenter passes the picture's city and country here. updateActionState then sets the
     * button's icons and its enabled state from the detail type.
     */
    override fun showUserName(userName: String?, location: String?) {
        actionButton?.text = LocationFormatter.format(userName,location)
        updateActionState()
    }

    /**
     * The hint is cleared when the field is disabled, so a read-only comment shows no prompt to
     * type.
     */
    override fun setCommentEnabled(enabled: Boolean) {
        if (commentInput != null) {
            commentInput!!.isEnabled = enabled
            commentInput!!.hint = if (enabled) getString(StringResIds.comment_hint) else null
        }
    }

    override fun showComment(comment: String) {
        commentInput?.setText(comment)
    }

    /**
     * Replaces every existing input filter with a single length limit. The presenter passes 280,
     * the same figure its counter subtracts from.
     */
    override fun setMaxLength(maxLength: Int) {
        commentInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(StringIds.fragment_picture_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(ViewIds.root_layout)
        dateView = view.findViewById(ViewIds.date_text)
        actionButton = view.findViewById(ViewIds.location_button)
        pictureView = view.findViewById(ViewIds.picture_image)
        commentInput = view.findViewById(ViewIds.comment_input)
        counterView = view.findViewById(ViewIds.counter_text)
        pictureView = view.findViewById(ViewIds.picture_image)

        actionButton?.setOnClickListener({ this.onActionClicked() } )

        commentInput?.configureDoneInput()

        commentInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Reports the full current length on each change. The presenter answers with
            // showCharactersLeft(280 - length), so 30 typed characters show 250.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter?.onCharacterCountChanged(s.length)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        commentInput?.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)

        }

        // The presenter is bound only after every view is found, because bindViewModel calls
        // straight back into these views.
        if (arguments != null) {
            viewModel = arguments?.getParcelable("ARGUMENT_PICTURE_VIEW_MODEL")
            presenter?.bindViewModel(viewModel!!)
        }
        // The counter is shown only for the ME detail type and hidden for others. When the type is
        // null, the layout's default visibility is left as it is.
        if (viewModel?.detailType != null) {
            val isMe = viewModel?.detailType == PictureDetailViewModel.DetailType.ME
            counterView?.visibility = if (isMe) View.VISIBLE else View.GONE
        }
    }

    private fun onActionClicked() {
        presenter?.onDeleteLocationRequested(viewModel!!)
    }

    /**
     * On Done, with a view model present, the comment is saved and the method returns false, so
     * the event is not consumed and the default Done handling still runs. Every other action
     * returns true.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && viewModel != null) {
            presenter?.updateDescription(view.text.toString(), viewModel!!.imageFile, viewModel!!.id)
            return false
        }
        return true
    }

    /**
     * Only the ME detail type gets the trailing delete icon and an enabled button. For any other
     * type the button shows just the location icon and cannot be tapped.
     */
    private fun updateActionState() {
        if (actionButton != null) {
            actionButton?.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableIds.ic_location,
                    0,
                    if (viewModel?.detailType == PictureDetailViewModel.DetailType.ME) DrawableIds.ic_delete else 0,
                    0)
        }
        if (actionButton != null)
            actionButton!!.isEnabled = viewModel?.detailType == PictureDetailViewModel.DetailType.ME
    }

    override fun showCharactersLeft(charactersLeft: Int) {
        counterView?.text = charactersLeft.toString()
    }

    /**
     * Used when the picture has no city or country, and after a successful delete. It drops the
     * delete icon and disables the button, so no further delete can be requested.
     */
    override fun showLocationUnavailable() {
        actionButton?.setText(StringResIds.location_unavailable)
        actionButton?.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_location, 0, 0, 0)
        actionButton?.isEnabled = false
    }

    /**
     * Each interactor is built with the hosting activity, so this must run while the fragment is
     * attached.
     */
    override fun createPresenter(): PictureDetailPresenter =
            PictureDetailPresenterImpl(
                    AppDependencies.provideSchedulerProvider(),
                    AppDependencies.provideDeletePictureLocationInteractor(requireActivity()),
                    AppDependencies.provideSetPictureDescriptionInteractor(requireActivity()))

    companion object Factory {
        // The argument key here must match the one read in onViewCreated, or the view model is
        // never bound.
        fun newInstance(pictureViewModel: PictureDetailViewModel): PictureDetailFragment {
            return PictureDetailFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("ARGUMENT_PICTURE_VIEW_MODEL", pictureViewModel)
                }
            }
        }
    }
}
