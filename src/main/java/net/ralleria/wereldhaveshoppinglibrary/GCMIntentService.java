/*
 * Holds only a constant tag string for log messages; no behavior.
 */
package net.ralleria.wereldhaveshoppinglibrary;

public class GCMIntentService {
    /** Debug tag*/ 
    public static final String TAG = "GCMIntentService";
}
