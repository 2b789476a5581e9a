package app.zip

import java.io.IOException
import kotlin.math.min
import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * A Source that keeps track of how many bytes it has read and to optionally enforce an expected length.
 */
class FixedLengthSource
    (
    delegate: Source,
    /**
     * Number of bytes the delegate is expected to deliver
     */
    private val expectedLength: Long,
    /**
     * If enabled, never read more than expectedLength bytes from the delegate
     */
    private val enforceLength: Boolean
) : ForwardingSource(delegate) {
    /**
     * Total number of bytes read so far.
     */
    private var bytesRead: Long = 0

    private fun trimSinkExcess(sink: Buffer, byteCount: Long) {
        // Move everything to a temporary buffer, copy back only the first
        // byteCount bytes and discard the rest.
        val tail = Buffer()
        // Copy everything to the tail
        tail.writeAll(sink)
        // Copy only the body we want to save to sink:
        sink.write(tail, byteCount)
        // Drop what is left over.
        tail.clear()
    }

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        var count = byteCount
        var isError = false
        // A previous read already went past expectedLength, so nothing more is read and the call
        // fails.
        if (bytesRead > expectedLength) {
            count = 0L
            isError = true
        } else if (enforceLength) {
            val remaining: Long = expectedLength - bytesRead
            // With enforcement on, reaching exactly expectedLength reports end of stream without
            // calling the delegate.
            if (remaining == 0L) {
                return -1L
            }
            // Caps the request at what is left, e.g. expected 100, read 90, asked for 8192: only
            // 10 are requested.
            count = min(count, remaining)
        }

        val read = super.read(sink, count)
        if (read != -1L) {
            bytesRead += read
        }
        when {
            // The delegate ended before expectedLength bytes arrived.
            bytesRead < expectedLength && read == -1L -> isError = true
            bytesRead > expectedLength -> {
                if (read > 0) {
                    val excess = bytesRead - expectedLength
                    if (excess >= 0) {
                        // Keeps only the sink's bytes up to expectedLength, e.g. sink holds 50,
                        // total reached 105 of 100: 45 stay.
                        val allow = sink.size - excess
                        trimSinkExcess(sink, allow)
                    }
                }
                isError = true
            }
        }

        // Short or overlong input throws instead of returning a count.
        if (isError) {
            throw IOException("expected $expectedLength bytes but got $bytesRead")
        }
        return read
    }
}
