package nortania;

public interface RunnableDispatcher {

    /**
     * This object can be used to run work instantly, on the current thread.
     */
    public static final RunnableDispatcher DIRECT = new DirectDispatcher();

    /**
     * Run the provided runnable.
     *
     * @param toRun Runnable to execute.
     */
    public void execute(final boolean blocking, final Runnable toRun);

}
