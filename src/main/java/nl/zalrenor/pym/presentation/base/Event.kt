package nl.zalrenor.pym.presentation.base

/**
 * A value LiveData delivers once: the live app's event wrapper.
 */
typealias Event<T> = presentation.base.Event<T>
