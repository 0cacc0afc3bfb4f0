package nortania;

public interface MoveBehaviorListener extends SyncExecutor {

}
