/*
 * Stand-in for the Facebook SDK (a sign-in service), written for this project (called members only):
 * the method of a Graph request.
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
