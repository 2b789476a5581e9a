package ui.browse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

// Base class that creates its job and coroutine scope lazily, on first use of getScope().
// The scope runs on the immediate main dispatcher; cancel() cancels the job and drops it,
// so the next getScope() call creates a fresh job and scope.
abstract class ScopedViewModel {
    private var job: Job? = null
    private var scope: CoroutineScope? = null
    fun getScope(): CoroutineScope {
        // The job, not the scope, marks whether a live scope exists, so a cancelled one is
        // rebuilt.
        if(job == null) {
            job = SupervisorJob()
            scope = CoroutineScope(Dispatchers.Main.immediate + job!!)
        }
        // Non-null here because the scope is always assigned together with the job.
        return scope!!
    }

    /** The same scope on the IO dispatcher, for work off the main thread. */
    val viewModelIOScope: CoroutineScope get() = getScope() + Dispatchers.IO

    open fun onCleared() {}
    open fun onStart() {}
    /**
     * Cancels every coroutine launched in the current scope; children fail independently under the
     * supervisor job.
     */
    open fun cancel() {
        job?.cancel()
        job = null
    }
}
