/*
 * Empty type used as a parameter to select Area's package-private constructor.
 */
package com.miratra.sync.gui;

class ConstructorMarker {
}
