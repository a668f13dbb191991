package nl.zalrenor.pym.utils.glide;

import a0.a_2;

/**
 * Final and empty, so every member is inherited unchanged from the superclass.
 */
public final class PYMGlideModule extends a_2 {
}
