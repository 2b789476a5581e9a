/*
 * Folds a result into an input and returns a value of the input type.
 */
package functional;

public interface Combiner<TInput, TResult> {
   TInput combine(TInput input, TResult result);
}
