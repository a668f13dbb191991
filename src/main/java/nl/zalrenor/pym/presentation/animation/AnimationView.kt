/*
 * What the movie screen does for its presenter: play a URL, then open picture taking.
 */
package nl.zalrenor.pym.presentation.animation

import nl.zalrenor.pym.presentation.base.BaseView

interface AnimationView : BaseView {
    fun playVideo(url: String)
    fun navigateToTakePicture()
}
