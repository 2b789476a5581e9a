package app.home

import kotlinx.coroutines.CoroutineScope

/**
 * Helper class to simplify calls to [HomeStateHolder.updateMspState].
 */
internal class RefreshScreenTask(
    private val holder: HomeStateHolder,
) {
    /**
     * The scope argument is not used; the call only forwards to the holder's refresh.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        holder.updateMspState()
    }
}
