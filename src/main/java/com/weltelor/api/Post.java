/*
 * Declares an empty public class with no fields or methods.
 */
package com.weltelor.api;

public class Post {

}
