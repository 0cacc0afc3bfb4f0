/*
 * Single-method callback; FileMergeEditor creates one as a ControllerTrigger and shares it with
 * the session and the toolbar model.
 */
package nortania;

interface Refreshable2 {
   void perform();
}
