/*
 * Feeds a CountryCodePicker's state into LiveData. observeSelectedCode posts the current code with
 * its plus sign at once and again after every country change. observeValidity posts phone-number
 * validity only when the picker reports a change.
 */
package app.ui.binding

import androidx.lifecycle.MutableLiveData
import logging.Logger
import com.hbb20.CountryCodePicker

object CountryPickerBindings
{

  @JvmStatic
  fun observeSelectedCode(ccp: CountryCodePicker, results: MutableLiveData<String>) {
    // postValue hands the value to the main thread, so a later post made before delivery replaces
    // this one.
    results.postValue(ccp.selectedCountryCodeWithPlus)
    ccp.setOnCountryChangeListener { emitSelectedCode(ccp, results) }
  }


  private fun emitSelectedCode(
      picker: CountryCodePicker,
      data: MutableLiveData<String>
  ) {
    val selectedCode = picker.selectedCountryCodeWithPlus
    Logger.debug("Returning selected code: $selectedCode")

    data.postValue(selectedCode)
  }


  @JvmStatic
  fun observeValidity(ccp: CountryCodePicker, results: MutableLiveData<Boolean>) {
    // No value is posted at first, so results keeps its previous value until the first change.
    ccp.setPhoneNumberValidityChangeListener { postValidity(results, it) }
  }


  private fun postValidity(data: MutableLiveData<Boolean>, valid: Boolean) {
    data.postValue(valid)
  }
}
