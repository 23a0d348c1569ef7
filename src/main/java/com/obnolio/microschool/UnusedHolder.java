/*
 * A final class with no fields, methods or declared constructor.
 */
package com.obnolio.microschool;

public final class UnusedHolder {
}
