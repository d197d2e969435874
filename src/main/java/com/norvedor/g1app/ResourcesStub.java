/*
 * An empty final class with no fields, methods or behavior.
 */
package com.norvedor.g1app;

public final class ResourcesStub {
}
