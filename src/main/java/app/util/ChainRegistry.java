package app.util;

import java.util.HashMap;

/**
 * A Registry is populated with {@link ChainedRunnable}s.  Each can be added or
 * removed as needed.
 */

public class ChainRegistry
{
    /**
     * Maps a chain ID to the head node of a singly linked chain. All map access holds chainLock.
     */
    private static HashMap<String, ChainedRunnable> chains = new HashMap<>();
    private static Object chainLock = new Object();

    /**
     * Append a {@link ChainedRunnable} to a new or existing chain.
     *
     * @param chainId      - Chain identifier.
     * @param chainedAlarm - Runnable to be added. If a
     *                     chain with the id is already registered, the chain is
     *                     added to the end of the existing chain; otherwise it
     *                     is added to the Registry as a new chain.
     */
    public static void addChain(String chainId, ChainedRunnable chainedAlarm)
    {
        synchronized (chainLock)
        {
            ChainedRunnable chain = chains.get(chainId);
            if (chain != null)
            {
                // Appending walks to the tail while holding the lock. Appending a node that is
                // already in the chain creates a cycle, so runAll would never end.
                chain.append(chainedAlarm);
            }
            else
            {
                // A null chainedAlarm is stored as the value, so the ID then reads as absent: a
                // later add starts a new chain.
                chains.put(chainId, chainedAlarm);
            }
        }
    }

    /**
     * Clear all chains from the Registry.
     */
    public static void clearChains()
    {
        synchronized (chainLock)
        {
            chains.clear();
        }
    }

    /**
     * Remove a chain from the Registry.
     *
     * @param chainId - Chain identifier.
     */
    public static ChainedRunnable removeChain(String chainId)
    {
        synchronized (chainLock)
        {
            return chains.remove(chainId);
        }
    }

    /**
     * Remove and run a chain <b>now.</b>
     *
     * @param chainId - Chain identifier.
     */
    public static void stopChain(String chainId)
    {
        // Removal happens under the lock, but the chain runs outside it. A runnable may therefore
        // call back into the registry without deadlock.
        ChainedRunnable chain = removeChain(chainId);
        if (chain != null)
        {
            // The whole chain runs synchronously on the calling thread. If one node throws, the
            // nodes after it are skipped.
            chain.runAll();
        }
    }

    /**
     * A chain of Runnables that are run one after another.
     */
    public static abstract class ChainedRunnable implements Runnable
    {
        private ChainedRunnable next;

        /**
         * Recursion depth equals chain length, so very long chains can overflow the stack.
         */
        private void appendNode(ChainedRunnable chain, ChainedRunnable newChain)
        {
            ChainedRunnable nextChild = chain.getNext();
            if (nextChild != null)
            {
                appendNode(nextChild, newChain);
            }
            else
            {
                chain.next = newChain;
            }
        }

        private void runFrom(ChainedRunnable chain)
        {
            chain.run();
            // next is read after run(), so a node may append further nodes while it runs and they
            // still execute.
            ChainedRunnable nextChild = chain.getNext();
            if (nextChild != null)
            {
                runFrom(nextChild);
            }
        }

        /**
         * Append a Runnable to the end of <b>this</b> chain.
         *
         * @param chainedAlarm - Runnable to be appended.
         */
        public void append(ChainedRunnable chainedAlarm)
        {
            appendNode(this, chainedAlarm);
        }

        /**
         * Retrieve the Runnable that immediately follows <b>this</b> one.
         *
         * @return {@link ChainedRunnable}
         */
        public ChainedRunnable getNext()
        {
            return next;
        }

        /**
         * Run <b>this</b> Runnable followed by the rest of the Runnables in the chain.
         */
        public void runAll()
        {
            runFrom(this);
        }
    }
}
