// Stand-in for com.zomato.photofilters (not served): a control point of a tone curve, 0..255 on both axes.
package com.zomato.photofilters.geometry

class Point(@JvmField val x: Float, @JvmField val y: Float)
