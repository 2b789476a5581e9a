/*
 * Prepares bundled demo images for playback. It deletes any old demo_media folder, resetting the
 * album-art cache when that succeeds, and copies nine raw resources into a demo_media_files folder
 * in app storage. It then posts that folder path to DeviceController on the main thread. Copying
 * happens only when the demo_media_files folder did not exist and is created during this call.
 */
package app.util;

import com.velrofen.heos.phone.R;

import app.albumart2.AlbumArtCache;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DemoMedia
{
	private static ArrayList<DemoFile> demoTracks;

	private static boolean deleteDemoMedia()
	{
		boolean deleted = false;

		// Check for storage directory
		File storageDir = AppStorage.getStorageDirectory();
		if (storageDir == null)
		{
			AppLog.logInfo("Data", "No file storage found");
			return false;
		}

		String demoMediaPath = storageDir.getAbsolutePath() + "/demo_media";
		File demoMediaDir = new File(demoMediaPath);
		if (demoMediaDir.exists())
		{
			deleted = deleteRecursive(demoMediaDir);
		}

		return deleted;
	}

	/**
	 * Works depth-first, deleting files and subfolders before their parent. The return value
	 * reflects only the final delete of filePath itself, so a failed inner delete leaves the
	 * parent non-empty and yields false.
	 */
	public static boolean deleteRecursive(File filePath)
	{
		if(filePath.exists())
		{
			File[] files = filePath.listFiles();
			for(int i=0; i<files.length; i++)
			{
				if(files[i].isDirectory())
				{
					deleteRecursive(files[i]);
				}
				else
				{
					files[i].delete();
				}
			}
		}

		return( filePath.delete() );
	}

	public static void unpackDemoMedia()
	{
		// The cache is reset only when an old demo folder existed and its top-level delete
		// succeeded.
		if (deleteDemoMedia())
		{
			AlbumArtCache.reset();
		}

		// Check for storage directory
		File storageDir = AppStorage.getStorageDirectory();
		if (storageDir == null)
		{
			AppLog.logInfo("Data", "No file storage found");
			return;
		}

		String demoFilesPath = storageDir.getAbsolutePath() + "/demo_media_files";

		// An existing folder, even an empty or partly filled one, counts as unpacked, so no
		// copying is retried.
		if (!demoFilesExist())
		{
			// Create a list of demo tracks to unpack
			demoTracks = new ArrayList<>();
			demoTracks.add(new DemoFile(R.raw.demo_birds_of_tokyo_radio, "Birds of Tokyo Radio.png"));
			demoTracks.add(new DemoFile(R.raw.demo_birds_of_tokyo, "Birds of Tokyo.png"));
			demoTracks.add(new DemoFile(R.raw.demo_california_37, "California 37.png"));
			demoTracks.add(new DemoFile(R.raw.demo_missy_higgins_radio, "Missy Higgins Radio.png"));
			demoTracks.add(new DemoFile(R.raw.demo_odyssey_number_five, "Odyssey Number Five.png"));
			demoTracks.add(new DemoFile(R.raw.demo_on_a_clear_night, "On A Clear Night.png"));
			demoTracks.add(new DemoFile(R.raw.demo_powderfinger_radio, "Powderfinger Radio.png"));
			demoTracks.add(new DemoFile(R.raw.demo_train_radio, "Train Radio.png"));
			demoTracks.add(new DemoFile(R.raw.demo_triple_j, "Triple J.png"));

			// Create the demo folder; only a newly created folder is filled
			boolean created = false;
			File demoFilesDir = new File(demoFilesPath);
			if (!demoFilesDir.exists())
			{
				created = demoFilesDir.mkdir();
			}

			// Copy all demo tracks to file storage
			if (created)
			{
				// Copy each from the raw resource to the local file system so they can be streamed
				InputStream iStream;
				byte[] buffer;
				// Copies in 10,240-byte chunks.
				int bufferSize = 1024 * 10;
				int count;
				for (DemoFile demoFile : demoTracks)
				{
					iStream = null;
					OutputStream oStream = null;
					try
					{
						String filePath = String.format("%s/%s", demoFilesPath, demoFile.fileName);

						File file = new File(filePath);
						iStream = ResourceHelper.getResources().openRawResource(demoFile.resId);
						oStream = new FileOutputStream(file);
						buffer = new byte[bufferSize];
						// read returns -1 at the end of the stream, which ends the loop once every
						// byte has been written.
						do
						{
							count = iStream.read(buffer, 0, bufferSize);
							if (count > 0)
							{
								oStream.write(buffer, 0, count);
							}
						} while (count > 0);

						try
						{
							oStream.close();
						}
						catch (Exception ignore)
						{
						}
						iStream.close();
					}
					catch (Exception ex)
					{
						// A failure on one file is logged and the loop moves on to the next track,
						// which may leave a partial file behind.
						AppLog.logMessage("Demo", "Unpack resources error:", ex);
					}
					finally
					{
						// Closes both streams on the error path too. Closing a stream that is
						// already closed is harmless here because errors are swallowed.
						closeQuietly(oStream);
						closeQuietly(iStream);
					}
				}
			}
		}

		// Posted whenever storage exists, even if nothing was copied this time, so the controller
		// always receives the folder path.
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				DeviceController.setDemoFileLocation(demoFilesPath);
			}
		});
	}

	private static void closeQuietly(Closeable stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (Exception ignore)
			{
			}
		}
	}

	private static boolean demoFilesExist()
	{
		boolean found = false;

		// Check for storage directory
		File storageDir = AppStorage.getStorageDirectory();
		if (storageDir != null)
		{
			String demoFilesPath = storageDir.getAbsolutePath() + "/demo_media_files";
			File file = new File(demoFilesPath);
			found = file.exists();
		}

		return found;
	}

	private static class DemoFile
	{
		private int resId;
		private String fileName;

		public DemoFile(int resId, String fileName)
		{
			this.resId = resId;
			this.fileName = fileName;
		}
	}
}
