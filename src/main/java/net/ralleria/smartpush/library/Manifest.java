/*
 * Holds the name of the custom C2D_MESSAGE permission as a string constant.
 */
package net.ralleria.smartpush.library;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "net.ralleria.smartpush.library.permission.C2D_MESSAGE";
    }
}
