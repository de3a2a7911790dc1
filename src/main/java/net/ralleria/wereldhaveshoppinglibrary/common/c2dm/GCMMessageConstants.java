/*
 * Holds one shared string constant, the bundle key for message text.
 */
package net.ralleria.wereldhaveshoppinglibrary.common.c2dm;

public class GCMMessageConstants {
	
	public static final String BUNDLE_KEY_MESSAGE = "alert";

}
