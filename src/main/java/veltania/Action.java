/*
 * Contract for one deferred step: implementations hold whatever state they need and run it when a
 * caller invokes execute.
 */
package veltania;

public interface Action {
     public void execute();
}
