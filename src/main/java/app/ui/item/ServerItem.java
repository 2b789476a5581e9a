/*
 * A list row that shows a server's name and holds the server's numeric id, which getServerId
 * returns.
 */
package app.ui.item;

import com.velrofen.heos.phone.R;

public class ServerItem extends ListItem
{
	private int serverId;

	private String name;

	public ServerItem(String name, int id)
	{
		super(R.layout.item_server);
		this.name = name;
		serverId = id;
	}

	public int getServerId()
	{
		return serverId;
	}

	@Override
	public String getTitle()
	{
		return name;
	}

}
