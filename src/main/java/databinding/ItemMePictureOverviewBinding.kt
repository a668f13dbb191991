/*
 * Holds the root view and its two image views, each looked up once by id. inflate creates the
 * layout and hands it to bind, which also works on a view inflated elsewhere.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.di.LayoutIds
import app.di.ViewIds

/** View binding of item_me_picture_overview: the picture and its selection / not-synced overlay. */
class ItemMePictureOverviewBinding private constructor(
    private val rootView: View,
    @JvmField val ivMePictureOverview: ImageView,
    @JvmField val ivMePictureOverviewOverlay: ImageView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemMePictureOverviewBinding {
            // Inflated with attachToParent false, so the root gets the parent's layout params
            // without being added; adding is left to the next step.
            val root = inflater.inflate(LayoutIds.itemMePictureOverview, parent, false)
            // parent must be non-null when attachToParent is true, or the !! throws
            // NullPointerException.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * Throws NullPointerException if either id is missing from the given view's tree.
         */
        @JvmStatic
        fun bind(root: View) = ItemMePictureOverviewBinding(
            root,
            root.findViewById(ViewIds.ivMePictureOverview)!!,
            root.findViewById(ViewIds.ivMePictureOverviewOverlay)!!
        )
    }
}
