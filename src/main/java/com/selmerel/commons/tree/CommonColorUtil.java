/*
 * Declares an empty public class with no fields or methods.
 */
package com.selmerel.commons.tree;

public class CommonColorUtil {

}
