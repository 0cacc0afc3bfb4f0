/*
 * Empty type passed as an ignored extra argument to QueuedTask's constructor.
 */
package nortania;

class TaskMarker {

}
