/*
 * Empty type with no fields or methods.
 */
package com.miratra.sync.gui;

class Marker {
}
