/*
 * Receives diff events: single lines added to or removed from a source by index, and blocks given
 * by their old and new source ids and indexes.
 */
package nortania;

public interface DiffEventSink {

   public void onLineAdded(String lineSourceId, int lineIndex);

   public void onLineRemoved(String lineSourceId, int lineIndex);

   public void onBlockAdded(String oldBlockSourceId, String newBlockSourceId, int oldBlockIndex, int newBlockIndex);

   public void onBlockRemoved(String oldBlockSourceId, String newBlockSourceId, int oldBlockIndex, int newBlockIndex);

}
