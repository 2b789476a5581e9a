/*
 * Contract for running a Task and returning whatever its execute call yields.
 */
package app.dispatch;

public interface Dispatcher {
    public interface Task<T> {
        T execute();
    }

    public <T> T dispatch(Task<T> task);
}
