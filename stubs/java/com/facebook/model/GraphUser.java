/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * a Graph user.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
