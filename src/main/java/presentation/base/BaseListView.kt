package presentation.base

/**
 * Marks a screen that a presenter can be attached to.
 */
interface BaseListView
