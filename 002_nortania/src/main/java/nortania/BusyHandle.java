package nortania;

public interface BusyHandle {
  
  /**
   * Set new state for this busy handle
   *
   * @param busy new state: true for busy state and false for not busy
   */
  void setBusy(boolean busy);
}
