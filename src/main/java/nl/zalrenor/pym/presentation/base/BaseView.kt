package nl.zalrenor.pym.presentation.base

/**
 * The view side of a screen of this version: the live app's marker for a screen a presenter is
 * attached to.
 */
typealias BaseView = presentation.base.BaseListView
