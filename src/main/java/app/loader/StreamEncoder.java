/*
 * Encoder that copies an InputStream into a file through a 65536-byte buffer borrowed from a
 * ByteArrayPool, returning true only when the copy and close both finish without an IOException.
 */
package app.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将输入流写入文件
 */
public class StreamEncoder implements app.load.Encoder<InputStream>  {

    private final app.pool.ByteArrayPool byteArrayPool;

    public StreamEncoder(app.pool.ByteArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }


    @Override
    public boolean encode(@NonNull InputStream data,@NonNull File file,@NonNull app.load.DecodeOptions options){
        boolean success = false;
        OutputStream os = null;
        // The buffer goes back to the pool in finally, so it is returned on success and on
        // failure.
        byte[] buffer = byteArrayPool.get(65536, byte[].class);

        try {
            os = new FileOutputStream(file);
            int read;
            // Reads until read returns -1 and writes only the bytes read each time, e.g. a
            // 70000-byte stream may take a 65536-byte write and then a 4464-byte write.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            byteArrayPool.put(buffer);
        }
        return success;
    }

}
