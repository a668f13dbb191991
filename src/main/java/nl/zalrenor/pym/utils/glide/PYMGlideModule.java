/*
 * Subclass of Glide's AppGlideModule that overrides nothing, so every default stays in place.
 */
package nl.zalrenor.pym.utils.glide;

import com.bumptech.glide.module.AppGlideModule;

public final class PYMGlideModule extends AppGlideModule {
}
