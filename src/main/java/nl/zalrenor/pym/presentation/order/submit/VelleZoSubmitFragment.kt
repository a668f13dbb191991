/*
 * Collects a name, email address and album name for an album order and passes them to a presenter,
 * which answers through the view methods here to prefill fields, mark field errors, show snackbars
 * or move on. The hosting activity must implement AlbumSubmitListener, which supplies the album
 * spec and the next navigation step, and onAttach enforces this. Views are bound in onCreateView
 * before onViewCreated asks the presenter for stored name and email, so the listener and views
 * must both exist by then. Each field's error is cleared by its own watcher as soon as its text
 * changes.
 */
package nl.zalrenor.pym.presentation.order.submit

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

import me.moop.roomforthought.R

import nl.zalrenor.pym.AppComponent
import nl.zalrenor.pym.presentation.base.BaseFragment
import order.album.VelleZoPresenter as AlbumSubmitPresenter
import order.album.VelleZoPresenter as AlbumSubmitPresenterImpl
import order.album.VelleZoView as AlbumSubmitView
import viewmodel.OrderAlbumViewModel as AlbumSpec

class VelleZoSubmitFragment : BaseFragment<AlbumSubmitView, AlbumSubmitPresenter>(), AlbumSubmitView {
    /**
     * View references stay null until onCreateView runs; the !! uses below depend on that having
     * happened first.
     */
    private var nameLayout: TextInputLayout? = null
    private var emailLayout: TextInputLayout? = null
    private var albumNameLayout: TextInputLayout? = null
    private var nameEditText: EditText? = null
    private var emailEditText: EditText? = null
    private var albumNameEditText: EditText? = null
    private var buttonNext: Button? = null

    /**
     * Assigned in onAttach; its album is handed to the presenter both when loading stored data and
     * when submitting.
     */
    private var listener: AlbumSubmitListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AlbumSubmitListener) {
            listener = context
        } else {
            // Failing here makes a host without the listener crash on attach, instead of later at
            // the listener!! accesses.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_album_submit, container, false)

        nameLayout = view.findViewById<View>(R.id.til_order_album_name) as TextInputLayout
        emailLayout = view.findViewById<View>(R.id.til_order_album_email_address) as TextInputLayout
        albumNameLayout = view.findViewById<View>(R.id.til_order_album_albumname) as TextInputLayout
        nameEditText = view.findViewById<View>(R.id.tet_order_album_name) as EditText
        emailEditText = view.findViewById<View>(R.id.tet_order_album_email_address) as EditText
        albumNameEditText = view.findViewById<View>(R.id.tet_order_album_albumname) as EditText
        buttonNext = view.findViewById(R.id.btn_next)

        // Each watcher holds its own layout, so typing in one field clears only that field's
        // error.
        nameEditText?.addTextChangedListener(ErrorClearingWatcher(nameLayout!!))
        emailEditText?.addTextChangedListener(ErrorClearingWatcher(emailLayout!!))
        albumNameEditText?.addTextChangedListener(ErrorClearingWatcher(albumNameLayout!!))

        buttonNext?.setOnClickListener { submitForm(it) }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the setName and setEmail callbacks find the edit texts
        // already bound.
        presenter?.loadStoredNameAndEmail(listener!!.album)
    }

    private fun submitForm(view: View) {
        // The untrimmed text of each field is passed in the order name, album name, email,
        // followed by the listener's album.
        presenter?.submitOrder(nameEditText!!.text.toString(),
                albumNameEditText!!.text.toString(),
                emailEditText!!.text.toString(),
                listener!!.album)
    }

    /**
     * Dependencies come from the AppComponent singleton, and requireActivity throws if the
     * fragment is not attached at this point.
     */
    override fun createPresenter(): AlbumSubmitPresenter {
        return AlbumSubmitPresenterImpl(AppComponent.instance.provideSchedulerProvider(),
                AppComponent.instance.provideVelleZoInteractor(requireActivity()),
                AppComponent.instance.provideGetStoredNameAndEmailInteractor(requireActivity()))
    }

    override fun setName(name: String) {
        nameEditText?.setText(name)
    }

    override fun setEmail(email: String) {
        emailEditText?.setText(email)
    }

    override fun setAlbumName(albumTitle: String) {
        albumNameEditText?.setText(albumTitle)
    }

    override fun showNameError() {
        // The error stays under the field until the user edits it and ErrorClearingWatcher resets
        // it.
        nameLayout?.error = getString(R.string.order_album_invalid_name_error)
    }

    override fun showEmailError() {
        emailLayout?.error = getString(R.string.order_album_invalid_email_error)
    }

    override fun showAlbumNameError() {
        albumNameLayout?.error = getString(R.string.order_album_invalid_album_name_error_message)
    }

    override fun showOrderError(errorMessage: String?) {
        // Anchored to the activity's content view, so the snackbar shows whatever this fragment's
        // own layout contains.
        Snackbar.make(requireActivity().findViewById<View>(android.R.id.content),
                R.string.order_album_finish_order_order_failed_explanation,
                Snackbar.LENGTH_LONG).show()
    }

    override fun showNotEnoughPhotos(minimum: Int, requiredQuantity: Int) {
        // Format arguments go in as requiredQuantity and then minimum, so the resource's
        // placeholders must follow that order.
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                getString(R.string.error_print_products_not_enough_photos_message, requiredQuantity, minimum),
                Snackbar.LENGTH_LONG).show()
    }

    override fun showTooManyPhotos(maximum: Int, requiredQuantity: Int) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                getString(R.string.error_print_products_too_many_photos_message, requiredQuantity, maximum),
                Snackbar.LENGTH_LONG).show()
    }

    override fun showOrderSuccess() {
        // Navigation after a successful order is left entirely to the host activity.
        listener?.navigateNext()
    }

    interface AlbumSubmitListener {
        fun navigateNext()

        val album: AlbumSpec
    }

    inner class ErrorClearingWatcher constructor(private val layout: TextInputLayout) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {

        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        /**
         * Clears the error on any change, even one that leaves the input invalid, so errors
         * reappear only when the presenter reports them again.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            layout.error = null
        }
    }

    companion object FragmentFactory {
        /**
         * Takes no arguments, because all input comes from the listener and the presenter.
         */
        fun newInstance(): Fragment {
            return VelleZoSubmitFragment()
        }
    }
}
