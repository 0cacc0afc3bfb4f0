/*
 * Empty type passed as an ignored extra argument to ButtonRowBuilder's constructor.
 */
package nortania;

class SyncMarker {

}
