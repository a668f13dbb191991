package app.ui

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText

fun EditText.configureDoneInput() {
    // The keyboard shows a Done action instead of a newline key.
    this.imeOptions = EditorInfo.IME_ACTION_DONE

    // Wrapping multi-line text that still shows the Done action
    setRawInputType(InputType.TYPE_CLASS_TEXT
            or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
}
