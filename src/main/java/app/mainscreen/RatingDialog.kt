/*
 * Shows a non-cancelable rating dialog whose action button text follows the chosen star count. The
 * action then either opens the store listing or starts SupportActivity, depending on which text
 * the button holds.
 */
package app.mainscreen

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.RatingBar
import androidx.core.content.ContextCompat
import app.di.StringIds
import app.di.StringResIds
import app.di.ViewIds
import nl.zalrenor.pym.presentation.menu.support.SupportActivity
import util.ActivityHelper

class RatingDialog(context: Context) : Dialog(context) {
    private val suggestPositive = context.getString(StringResIds.rateOnStore)
    private val suggestNegative = context.getString(StringResIds.contactSupport)

    init {
        setCancelable(false)
        setContentView(StringIds.ratingDialog)

        val closeButton = findViewById<Button>(ViewIds.closeButton)
        val actionButton = findViewById<Button>(ViewIds.actionButton)
        val ratingBar = findViewById<RatingBar>(ViewIds.ratingBar)

        // Step size 1 restricts ratings to whole stars, so the threshold below splits them
        // cleanly.
        ratingBar.stepSize = 1f
        ratingBar.setOnRatingBarChangeListener {
                ratingBar, rating, fromUser ->
            actionButton.text = when {
                rating < 4 -> suggestNegative
                else -> suggestPositive
            }
        }

        closeButton.setOnClickListener {
            dismiss()
        }

        actionButton.setOnClickListener {
            // The dialog is dismissed before either destination is launched.
            dismiss()

            // The branch is chosen by comparing the button's current text with the store string,
            // ignoring case. Any other text, including whatever the layout set before a rating was
            // chosen, opens SupportActivity.
            if (suggestPositive.equals(actionButton.text.toString(), true)) {
                ActivityHelper.openGooglePlay(context)
            } else {
                ContextCompat.startActivity(
                    context, Intent(
                        context, SupportActivity::class.java
                    ), null
                )
            }
        }
    }
}
