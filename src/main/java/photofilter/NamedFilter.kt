/*
 * Wraps at most one sub-filter in a new Filter under a name, and leaves the Filter empty when none
 * is given.
 */
package photofilter

import com.zomato.photofilters.imageprocessors.Filter
import com.zomato.photofilters.imageprocessors.SubFilter

class NamedFilter(val filterName: String, subFilter: SubFilter? = null) {
    val filter: Filter = Filter()

    init {
        subFilter?.let { filter.addSubFilter(it) }
    }
}
