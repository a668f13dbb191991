/*
 * Shows one step of the album order flow, which either moves on or, in yearly mode, asks for a
 * start date. The isYearly flag comes from the arguments that newInstance wrote, is read in
 * onCreate, and sets both the button label and what a tap on Next does. In yearly mode, Next asks
 * the presenter to select a start date, and a date picked in the dialog goes back to the presenter
 * through onDateSet. The view callbacks showStartDate, showProducts and showError forward results
 * to the host listener or show a snackbar. onResume finishes the activity when the host's order
 * state has no product type.
 */
package nl.zalrenor.pym.presentation.order.information

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import me.moop.roomforthought.R
import nl.zalrenor.pym.AppComponent
import nl.zalrenor.pym.databinding.VelleZoInformationBinding
import nl.zalrenor.pym.domain.model.MePicture
import app.di.AppDependencies
import nl.zalrenor.pym.presentation.base.BaseFragment
import presentation.products.MePicturesPresenter as VelleZoInformationPresenter
import presentation.products.MePicturesPresenter as VelleZoInformationPresenterImpl
import presentation.products.ProductsView as VelleZoInformationView
import resources.ContextResourceProvider
import viewmodel.OrderAlbumViewModel as AlbumSpec
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class VelleZoInformationFragment : BaseFragment<VelleZoInformationView, VelleZoInformationPresenter>(),
	VelleZoInformationView, View.OnClickListener, DatePickerDialog.OnDateSetListener {

	/**
	 * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var onFragmentInteractionListener: OnFragmentInteractionListener
	private var isYearly = false
	private lateinit var binding: VelleZoInformationBinding


	override fun showDatePicker(calendar: Calendar, minimalConstraintCalendar: Calendar) {
		// The dialog opens on month 0, day 1, that is January 1 of the calendar's year. Selection
		// is limited to the range from minimalConstraintCalendar up to calendar.
		DatePickerDialog(requireActivity(), this, calendar[Calendar.YEAR], 0, 1).apply {
			datePicker.maxDate = calendar.timeInMillis
			datePicker.minDate = minimalConstraintCalendar.timeInMillis
			show()
		}
	}

	override fun showProducts(mePictures: List<MePicture>) {
		onFragmentInteractionListener.onPicturesSelected(mePictures)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is OnFragmentInteractionListener) {
			onFragmentInteractionListener = context
		} else {
			throw RuntimeException("Context must implement VelleZoInformationFragment.OnFragmentInteractionListener")
		}
	}

	override fun onClick(v: View) {
		when (v.id) {
			// In yearly mode the presenter picks the start date; otherwise the host moves on
			// directly. If the presenter is null, a yearly tap does nothing.
			R.id.btn_next -> if (isYearly) {
				presenter?.selectStartDate()
			} else onFragmentInteractionListener.onNextClicked()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Missing arguments or a missing key both give false.
		isYearly = arguments?.getBoolean(EXTRA_IS_YEARLY) ?: false
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = VelleZoInformationBinding.inflate(inflater, container, false)
		binding.lifecycleOwner = viewLifecycleOwner
		// The binding gets the presenter only if it already exists when the view is inflated.
		presenter?.also { binding.presenter = it }

		binding.nextButton.apply {
			// In yearly mode the button reads as the change-default-year action instead of Next.
			setText(if (isYearly) R.string.order_album_change_default_year else R.string.general_action_next)
			setOnClickListener(this@VelleZoInformationFragment)
		}

		return binding.root
	}

	override fun onDateSet(view: DatePicker, startYear: Int, startMonth: Int, startDay: Int) {
		// DatePicker reports a zero-based month (0 to 11), and it is passed to the presenter
		// unchanged.
		presenter?.onDateSelected(startYear, startMonth, startDay)
	}

	override fun onResume() {
		super.onResume()

		// The presenter takes no product: the order the host holds keeps it.
		onFragmentInteractionListener.getOrderState().productType ?: run {

			// This block runs only when productType is null. The step cannot go on without a
			// product, so the activity closes.
			Timber.d("No product type was set.");
			requireActivity().finish();
		}
	}

	override fun showStartDate(startDate: Date) {
		onFragmentInteractionListener.onStartDateChosen(startDate)
	}

	override fun createPresenter(): VelleZoInformationPresenter {
		// Every dependency needs requireContext, which throws if the fragment is detached.
		return VelleZoInformationPresenterImpl(
			AppComponent.provideSchedulerProvider(),
			AppComponent.provideGetMePicturesDuringAYearInteractor(requireContext()),
			AppDependencies.provideGetOldestPictureInteractor(requireContext()),
			ContextResourceProvider(requireContext())
		)
	}

	override fun showError() {
		Snackbar.make(requireActivity().findViewById(android.R.id.content), R.string.order_album_explanation_no_pictures_previous_year, Snackbar.LENGTH_LONG).show()
	}

	interface OnFragmentInteractionListener {
		fun onStartDateChosen(startDate: Date)
		fun onPicturesSelected(mePictures: List<MePicture>)
		fun onNextClicked()
		/**
		 * Read in onResume to check that a product type is set.
		 */
		fun getOrderState(): AlbumSpec
	}

	companion object {
		private const val EXTRA_IS_YEARLY = "extra_is_yearly"

		fun newInstance(isYearly: Boolean): Fragment {
			val fragment = VelleZoInformationFragment()
			val arguments = Bundle()
			// The flag is kept in the arguments bundle, which the fragment framework restores when
			// the fragment is recreated.
			arguments.putBoolean(EXTRA_IS_YEARLY, isYearly)
			fragment.arguments = arguments
			return fragment
		}
	}
}
