/*
 * Attaches a suppressed exception to a cause through Throwable.addSuppressed when the SDK level is
 * 19 or higher or unknown, and otherwise through the base class. The level is read once by
 * reflection and then kept.
 */
package app.compat2

import app.compat.BaseSuppressingStrategy

/** Uses `Throwable.addSuppressed` if available, API >= 19 */
internal open class SuppressingStrategy() :
    BaseSuppressingStrategy() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isAtLeastSdk(sdk: Int): Boolean {
        val sdkInt = ApiVersion.SDK_INT
        // An unreadable level, such as off Android, counts as new enough.
        return sdkInt == null || sdkInt >= sdk
    }

    private object ApiVersion {
        @JvmField
        val SDK_INT: Int? = getSdkVersionInt()

        private fun getSdkVersionInt(): Int? {
            val sdkInt: Int? = try {
                val sdkClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField = sdkClass.getField("SDK_INT")
                sdkIntField[null] as? Int
            } catch (ignored: Throwable) {
                // eat it
                null
            }
            // Zero, negative or non-Int values all become null, meaning unknown.
            return if (sdkInt != null && sdkInt > 0) sdkInt else null
        }
    }
}
