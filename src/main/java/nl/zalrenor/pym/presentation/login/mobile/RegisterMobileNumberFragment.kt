package nl.zalrenor.pym.presentation.login.mobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.login.RegisterViewModel
import app.login.RegisterViewModelFactory
import app.ui.auth.CountryCodeBinding

/**
 * Phone number entry of the phone login: a country picker and the number. The view model is the
 * activity's, which follows its result (code sent, next step, forbidden).
 */
class RegisterMobileNumberFragment : Fragment() {

    private val viewModel: RegisterViewModel by activityViewModels { RegisterViewModelFactory(requireContext()) }

    private lateinit var binding: CountryCodeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CountryCodeBinding.inflate(inflater, container, false)
        // The picker checks the number typed into this field, for the validity the view model sends.
        binding.countryPicker.registerCarrierNumberEditText(binding.phoneInput)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
