/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * a Graph object as a map of its fields.
 */
package com.facebook.model;

import java.util.Map;

public interface GraphObject {
    Map<String, Object> asMap();
}
