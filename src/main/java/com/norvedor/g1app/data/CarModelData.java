/*
 * Empty class with no fields or methods.
 */
package com.norvedor.g1app.data;

public class CarModelData {
}
