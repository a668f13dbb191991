/*
 * Holds one mutable static int id, readable without any instance.
 */
package app.di;

public abstract class AnimIds {
    public static int anim1 = 0x7f100000;
}
