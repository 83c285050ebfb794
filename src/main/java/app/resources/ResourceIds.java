/*
 * Holds a single compile-time integer constant named names.
 */
package app.resources;

public final class ResourceIds {

    public static final int names = 0x7f030000;
}
