package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import java.io.File;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.settings.BaseSettingsPage;
import app.ui.item.ListItem;
import app.util.TextFormat;

/**
 * The BrowseStoragePage class is a controller for navigating storage directories.
 */
public class BrowseStoragePage
	extends BaseSettingsPage
{
	protected int storageId = -1;
	protected String path;
	protected String title;

	/**
	 * Create a BrowseStoragePage object.
	 * @param dir		The directory of the item.
	 * @param storage	The storage id.
     */
	public BrowseStoragePage(String dir, int storage)
	{
		// Lists only subdirectories that can be read; a null from list() hides a folder without
		// raising an error.
		int i;
		String p;
		
		path = dir;
		// The title is the last path segment, for example "/mnt/usb" gives "usb"; a trailing slash
		// gives an empty title.
		i = path.lastIndexOf("/");
		if (i >= 0)
			title = path.substring(i + 1);
		else
			title = path;
		storageId = storage;
		// Every path except the root "/" gets a ".." entry for going up one level.
		if (!TextFormat.equalsIgnoreCaseNonEmpty("/", path))
			addFolderItem("..", false);
		File root = new File(path);
		if (root.isDirectory())
		{
			String[] dirs = root.list();
			if (dirs != null)
			{
				for (String s : dirs)
				{
					p = path + "/" + s;
					File f = new File(p);
					if (f.isDirectory())
					{
						String[] d = f.list();
						if (d != null)
							addFolderItem(s, false);
					}
				}
			}
		}
	}

	/**
	 * Create a list item from a directory path.
	 * @param path		Path name.
	 * @param isRoot	True to label the item with the whole path.
     */
	private void addFolderItem(String path, boolean isRoot)
	{
		ListItem li = new BrowsePathItem(path, isRoot);
		li.setAction(new Runnable()
		{
			@Override
			public void run()
			{
				boolean upLevel = TextFormat.equalsIgnoreCaseNonEmpty("..", path);
				BrowseStoragePage page = null;
				String newPath = "/";
				if (upLevel)
				{
					// Going up from a single-segment path such as "/mnt" finds only one slash, so
					// the target stays "/". "/mnt/usb" gives "/mnt".
					int i = BrowseStoragePage.this.path.indexOf("/");
					int j = BrowseStoragePage.this.path.lastIndexOf("/");
					if (i != j)
						newPath = BrowseStoragePage.this.path.substring(0, j);
					// Always true here, because newPath is initialised to "/".
					if (newPath != null)
					{
						page = new BrowseStoragePage(newPath, storageId);
					}
				}
				else
				{
					newPath = BrowseStoragePage.this.path + "/" + path;
					page = new BrowseStoragePage(newPath, storageId);
				}
				if (page != null)
				{
					ViewHandlerProvider.pushView(page);
				}
			}
		});
		getItems().add(li);
	}

	/** Pop the browse history. */
	public void clearBrowseHistory()
	{
		ViewHandlerProvider.tryExitWith(new JobPage()
		{
			@Override
			public boolean isOverLimit(BrowseItem browseItem)
			{
				// Pops pages until a page that is not a BrowseStoragePage is reached.
				return !(browseItem instanceof BrowseStoragePage);
			}
		});
	}

	/**
	 * Gets the storage id.
	 * @return	The storage id.
     */
	public int getStorageId()
	{
		return storageId;
	}

	/**
	 * Gets the item's directory path.
	 * @return	The directory path.
     */
	public String getPath()
	{
		return path;
	}

	/**
	 * Gets the view for the storage browsing page.
	 * @return 	The view for the storage browsing page.
	 * @see BrowseStorageView
     */
	@Override
	public BrowseStorageView getView()
	{
		BrowseStorageView view = (BrowseStorageView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	/**
	 * Gets the (string) title for the storage browsing page.
	 * @return	The (string) title for the storage browsing page.
     */
	@Override
	public String getTitle()
	{
		return title;
	}

	/**
	 * Gets a layout id.
	 * @return A layout id, R.layout.settings_view_browse_storage
     */
	@Override
	public int getLayoutId()
	{
		return R.layout.settings_view_browse_storage;
	}

	/** A list item showing a directory path. */
	public static class BrowsePathItem
		extends ListItem
	{
		protected String path;
		protected String label;
		protected boolean fullPath;

		public BrowsePathItem(String path, boolean fullPath)
		{
			super(R.layout.item_path);
			this.fullPath = fullPath;
			setPath(path);
		}

		public String getPath()
		{
			return this.path;
		}

		/** Set the text to display in each path row. */
		public void setPath(String path)
		{
			this.path = path;

			int i = path.lastIndexOf("/");
			// Relative names and root-level paths keep the full text. Deeper paths show only the
			// last segment with its leading slash, for example "/a/b" shows "/b".
			if ((i > 0) && (!fullPath))
				this.label = path.substring(i);
			else
				this.label = path;
		}

		@Override
		public String getTitle()
		{
			return this.label;
		}
	}
}
