/*
 * Declares an empty class with no fields or methods.
 */
package com.norvedor.g1app.fragment;

public class SystemManger {
}
