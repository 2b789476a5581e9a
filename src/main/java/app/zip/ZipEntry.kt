package app.zip

import okio.Path

/**
 * An in-memory object that acts as a representation of a zip entry.
 */
class ZipEntry
(
    /**
     * Canonical path of this entry; **required field**
     */
    val canonicalPath: Path,

    /**
     * Is this a directory
     */
    val isDirectory: Boolean = false,

    /**
     * Entry comment
     */
    private val comment: String = "",

    /**
     * CRC value of this entry
     */
    private val crc: Long = -1L,

    /**
     * Compressed size of this entry
     */
    val compressedSize: Long = -1L,

    /**
     * Uncompressed size of this entry
     */
    val size: Long = -1L,

    /**
     * Last modification date
     */
    val dosLastModifiedAtDate: Int = -1,

    /**
     * Last modification time
     */
    val lastModifiedAtTime: Long? = null,

    /**
     * Offset of this entry
     */
    val offset: Long = -1L
) {
    /**
     * Paths belonging to this entry.
     */
    val children: List<Path> = mutableListOf()
}
