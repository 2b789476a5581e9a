package app.compat

/**
 * Where Throwable.addSuppressed is not available (below API 19) the suppressed exception is not
 * recorded; app.compat2.SuppressingStrategy uses the platform call where it exists.
 */
internal open class BaseSuppressingStrategy {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {}
}
