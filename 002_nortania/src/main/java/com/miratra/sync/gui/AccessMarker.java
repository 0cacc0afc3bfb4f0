/*
 * Empty type, passed as the trailing argument of a package-level ColumnInfo constructor.
 */
package com.miratra.sync.gui;

class AccessMarker {
}
