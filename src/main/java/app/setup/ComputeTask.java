/*
 * A chained runnable whose run() stores the int from compute(), which getResult then returns.
 */
package app.setup;

import app.util.ChainRegistry;

public abstract class ComputeTask extends ChainRegistry.ChainedRunnable
{
   private int result;

   public abstract int compute();

   public int getResult()
   {
      return result;
   }

   @Override
   public void run()
   {
      result = compute();
   }
}
