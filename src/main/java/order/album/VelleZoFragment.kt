/*
 * Shows a form for name, e-mail and album name, sends the entered text to the presenter on submit,
 * and shows the results as field errors, toasts or a status dialog. The host activity must be
 * attached first: onAttach takes the listener, and its shared OrderAlbumViewModel is passed to the
 * presenter both when the form is prefilled in onViewCreated and on every submit. onCreateView
 * binds the views and builds one status dialog that all later results reuse. A successful order
 * starts confetti, and closing the success dialog calls the host's onOrderStatusDismissed.
 */
package order.album

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.di.AppDependencies
import app.di.R
import com.google.android.material.textfield.TextInputLayout
import confetti.ConfettiPresets
import nl.dionsegijn.konfetti.xml.KonfettiView
import presentation.base.BaseFragment
import viewmodel.OrderAlbumViewModel

class VelleZoFragment : BaseFragment<VelleZoView, VelleZoPresenterContract>(), VelleZoView {

    /**
     * These view fields are null until onCreateView runs, so submitOrder and the prefill setters
     * depend on the view having been inflated.
     */
    private var nameField: EditText? = null
    private var emailField: EditText? = null
    private var albumNameField: EditText? = null
    private var nameLayout : TextInputLayout? = null
    private var emailLayout : TextInputLayout? = null
    private var albumNameLayout : TextInputLayout? = null
    private var submitButton: Button? = null
    private lateinit var konfettiView: KonfettiView
    private var listener: VelleZoListener? = null
    private lateinit var velleZoStatusDialog: VelleZoStatusDialog

    /**
     * Clears the error on its layout as soon as its field's text changes, so an error from a
     * failed submit goes away once the user edits that field.
     */
    inner class ClearErrorTextWatcher(private val mTextInputLayout: TextInputLayout) : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            mTextInputLayout.error = null
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // empty
        }

        override fun afterTextChanged(s: Editable) {
            // empty
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement VelleZoListener. It supplies the shared order view
        // model and the dismiss callback, and attaching to any other host throws.
        if (context is VelleZoListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToRoot leaves it to the fragment manager to add the returned
        // view to the container.
        val rootView = inflater.inflate(R.layout.fragment_order_album, container, false)

        emailLayout = rootView.findViewById<View>(R.id.order_album_email_layout) as TextInputLayout
        nameLayout = rootView.findViewById<View>(R.id.order_album_name_layout) as TextInputLayout
        albumNameLayout = rootView.findViewById<View>(R.id.order_album_album_layout) as TextInputLayout

        nameField = rootView.findViewById<View>(R.id.order_album_name_field) as EditText
        emailField = rootView.findViewById<View>(R.id.order_album_email_field) as EditText
        albumNameField = rootView.findViewById<View>(R.id.order_album_album_field) as EditText

        submitButton = rootView.findViewById(R.id.order_album_submit_button)
        // The !! on the layouts holds because the casts above would already have thrown if any
        // layout id were missing.
        nameField?.addTextChangedListener(
            ClearErrorTextWatcher(nameLayout!!)
        )
        emailField?.addTextChangedListener(
            ClearErrorTextWatcher(emailLayout!!)
        )
        albumNameField?.addTextChangedListener(
            ClearErrorTextWatcher(albumNameLayout!!)
        )
        konfettiView = rootView.findViewById(R.id.album_order_submit_success_confetti)
        submitButton?.setOnClickListener { view -> submitOrder(view) }

        // A single dialog lives for the whole view lifetime; showOrderError and showOrderSuccess
        // only change its state and show it again.
        velleZoStatusDialog = VelleZoStatusDialog.create(requireContext())
        return rootView
    }

    /**
     * The listener was set in onAttach, which runs before this, so listener!! holds here; the
     * presenter fills the fields from stored profile data and the shared view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getPresenter() as VelleZoPresenterContract?)?.loadStoredNameAndEmail(listener!!.velleZo)
    }

    override fun onDestroyView() {
        // The status dialog goes with the view, so its window does not outlive the activity; the
        // host is not told, as the user dismissed nothing.
        velleZoStatusDialog.setOnDismissListener(null)
        velleZoStatusDialog.dismiss()
        super.onDestroyView()
    }

    /**
     * The use cases are built with the host activity, so requireActivity throws if this is called
     * while the fragment is detached.
     */
    override fun createPresenter(): VelleZoPresenterContract {
        return VelleZoPresenter(
            AppDependencies.provideSchedulerProvider(),
            AppDependencies.provideVelleZoInteractor(requireActivity()),
            AppDependencies.provideGetStoredNameAndEmailInteractor(requireActivity())
        )
    }

    override fun showNameError() {
        nameLayout?.error = getString(R.string.order_album_error_name)
    }

    override fun showEmailError() {
        emailLayout?.error = getString(R.string.order_album_error_email)
    }

    override fun showAlbumNameError() {
        albumNameLayout?.error = getString(R.string.order_album_error_album_name)
    }

    /**
     * The format arguments go actual first and then the bound, so a minimum of 20 with 12 photos
     * formats the string as (12, 20); showTooManyPhotos uses the same order.
     */
    override fun showNotEnoughPhotos(minimum: Int, actual: Int) {
        Toast.makeText(
            requireContext(),
            getString(R.string.order_album_minimum_photos, actual, minimum),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun showTooManyPhotos(maximum: Int, actual: Int) {
        Toast.makeText(
            requireContext(),
            getString(R.string.order_album_maximum_photos, actual, maximum),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * A null message falls back to the generic error text. The message is stored before
     * setSuccess(false), so the texts are right whether the dialog's views already exist or are
     * only made when show runs. The dismiss listener is not changed here.
     */
    override fun showOrderError(errorMessage: String?) {
        velleZoStatusDialog.customErrorMessage = errorMessage ?: getString(R.string.order_album_error_message)
        velleZoStatusDialog.setSuccess(false)
        velleZoStatusDialog.show()
    }

    /**
     * Only the success path sets a dismiss listener, so the host hears about the dismissal after a
     * successful order.
     */
    override fun showOrderSuccess() {
        konfettiView.start(ConfettiPresets.create())
        velleZoStatusDialog.setSuccess(true)
        velleZoStatusDialog.setOnDismissListener { di -> onStatusDialogDismissed(di) }
        velleZoStatusDialog.show()
    }

    /**
     * Passes the dismissal on to the host; the dialog interface argument is not used.
     */
    private fun onStatusDialogDismissed(di: DialogInterface) {
        listener?.onOrderStatusDismissed()
    }

    /**
     * The presenter calls these setters while prefilling the form; setText also fires
     * ClearErrorTextWatcher, which clears any error on that field.
     */
    override fun setName(name: String) {
        nameField?.setText(name)
    }

    override fun setEmail(email: String) {
        emailField?.setText(email)
    }

    override fun setAlbumName(albumName: String) {
        albumNameField?.setText(albumName)
    }

    /**
     * Sends the raw field text in the order name, album name, e-mail, which matches the
     * presenter's parameter order; trimming and validation happen further on.
     */
    private fun submitOrder(view: View) {
        (getPresenter() as VelleZoPresenterContract?)?.submitOrder(
            nameField!!.text.toString(),
            albumNameField!!.text.toString(),
            emailField!!.text.toString(),
            listener!!.velleZo
        )
    }

    /**
     * The host's contract: velleZo is the order state shared with the presenter, and
     * onOrderStatusDismissed is called once the success dialog closes.
     */
    interface VelleZoListener {
        val velleZo: OrderAlbumViewModel
        fun onOrderStatusDismissed()
    }

    companion object {
        /**
         * Takes no arguments, because the fragment gets all its data from the host listener.
         */
        fun newInstance(): Fragment {
            return VelleZoFragment()
        }
    }

}
