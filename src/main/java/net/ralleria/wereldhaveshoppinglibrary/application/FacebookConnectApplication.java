package net.ralleria.wereldhaveshoppinglibrary.application;

import net.ralleria.wereldhaveshoppinglibrary.common.c2dm.GCMApplication;

/**
 * The application of a centre's app: the app module names its push and beacon settings
 */
public abstract class FacebookConnectApplication extends GCMApplication {
}
