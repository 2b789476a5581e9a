/*
 * Polls a server for remote-pointer commands and replays the pointer moves it returns on a
 * MouseEventHandler. run() first sends an init request built from the session parameters, and only
 * an exact "INIT__OK" body starts the polling loop. Each poll response is comma-separated: the
 * first two fields are the current and requested states, the third is a move count, and groups of
 * x, y, type and duration follow the five header fields. While both states differ from SCREEN_MODE
 * the pointer is shown and moves are replayed 100 ms apart; otherwise it is hidden and polling
 * slows to 2000 ms. shutdown() stops the loop from another thread, and a handler must be set
 * before run() or shutdown() reach it.
 */
package com.oracle.quarara.android.sdk.modules.pointer;

import java.net.HttpURLConnection;

import com.oracle.quarara.android.sdk.QuararaNetworkHelper;
import com.oracle.quarara.android.sdk.QuararaSessionParams;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

public class PointerThread extends Thread
{
	/**
	 * Written by shutdown() and read by the loop in run(), so it is volatile; the constructor and
	 * run() both set it to true.
	 */
	private volatile boolean shouldRun = false;
	/**
	 * Last state reported by the server; it is also written into every poll URL, so the server
	 * sees the state it last sent.
	 */
	private int rcState = SCREEN_MODE;
	private int rcRequestedState = SCREEN_MODE;
	private QuararaNetworkHelper helper = null;

	private MouseEventHandler mouseEventHandler = null;

	/**
	 * Pause before each poll and before each replayed move: WAIT_TIME while the pointer is hidden,
	 * 100 ms while it is shown.
	 */
	private int waitTime = WAIT_TIME;
	private static final int WAIT_TIME = 2000;

	/**
	 * Chooses the last digit of the poll URL: 0 when true, 1 when false.
	 */
	private volatile boolean isDiff = true;

	private ModuleContext moduleContext;

	public static final int SCREEN_MODE = 0;
	public static final int POINTER_MODE = 1;
	public static final int TRUE_POINTER_MODE = 2;
	public static final int FULL_MOUSE_MODE = 3;

	/**
	 * 1 | 3 is 3, so this has the same value as FULL_MOUSE_MODE.
	 */
	public static final int FULL_RC_MODE = POINTER_MODE | FULL_MOUSE_MODE;

	public PointerThread(ModuleContext moduleContext)
	{
		super.setName("PointerThread");

		this.helper = new QuararaNetworkHelper();
		this.moduleContext = moduleContext;

		this.rcState = SCREEN_MODE;
		this.rcRequestedState = SCREEN_MODE;
		shouldRun = true;
		waitTime = WAIT_TIME;

		isDiff = true;
	}

	public void setMouseMoveHandler(MouseEventHandler handler)
	{
		mouseEventHandler = null;
		mouseEventHandler = handler;
	}

	/**
	 * The flag is cleared first, so the loop stops after its current pass; the handler must
	 * already be set, because it is called without a check.
	 */
	public void shutdown()
	{
		shouldRun = false;

		this.mouseEventHandler.onMousePointerHide();
		this.helper.shutdown();
		Logger.info("Pointer shutdown");
	}

	public boolean isRunning()
	{
		return shouldRun;
	}

	@Override
	public void run()
	{
		try
		{
			Logger.info("Pointer thread main loop started");
			shouldRun = true;

			String response = null;

			QuararaSessionParams params = moduleContext.getSessionParams();
			String baseUrl = params.getGridServer() + params.getPartition() + "/mgrid2.dll?";

			String session = "1234" + params.getChannel();

			Logger.info("Trying to connect to server");
			// The init response is read only on HTTP 200, so any other code leaves response null
			// and the polling loop is skipped.
			helper.init(baseUrl + Pointer.Commands.INIT + session, moduleContext);

			if (helper.getResponseCode(moduleContext) == HttpURLConnection.HTTP_OK)
			{
				response = helper.getResponse();
			}

			// If init response is not OK the polling loop is skipped
			if (response == null || !"INIT__OK".equals(response))
			{
			}
			else
			{
				int delta = isDiff ? 0 : 1;
				// The poll URL is built once here and rebuilt only after a 200 response with a
				// body, so a failed poll repeats the previous URL.
				String url = baseUrl + Pointer.Commands.GET_MOUSE + session + rcState + 0 + delta;

				while (shouldRun)
				{
					if (this.helper != null)
					{
						this.helper.init(url, moduleContext);
						if (helper.getResponseCode(moduleContext) == HttpURLConnection.HTTP_OK)
						{
							response = helper.getResponse();
							if (response != null)
							{
								String[] vals = response.split(",");
								try
								{

									// If either number is missing or not an integer, both states
									// fall back to SCREEN_MODE, which hides the pointer below.
									rcState = Integer.parseInt(vals[0]);
									rcRequestedState = Integer.parseInt(vals[1]);
								}
								catch (Exception e)
								{
									rcState = SCREEN_MODE;
									rcRequestedState = SCREEN_MODE;
								}

								// Rebuilt from the newly parsed state and the current isDiff, so a
								// setDiff() call takes effect on the next poll.
								url = baseUrl + Pointer.Commands.GET_MOUSE + session + rcState + 0 + (isDiff ? 0 : 1);

								if (rcState != SCREEN_MODE && rcRequestedState != SCREEN_MODE)
								{

									waitTime = 100;
									this.mouseEventHandler.onMousePointerShow();

									// Display the action
									if (vals.length < 5)
									{
									}
									else
									{
										// A non-numeric count throws out to the outer catch, which
										// ends run() and the polling.
										int numberOfMoves = Integer.parseInt(vals[2]);

										Logger.info(response);

										// Parsing starts after the fifth comma, past the header fields.
										// For example, in "1,1,1,0,0,12,34,m,5," the x value is
										// "12".
										int index = -1;
										for (int c = 0; c < 5; c++)
										{
											index = response.indexOf(",", index + 1);
										}

										// Each move reads four comma-ended fields in turn; a field
										// with no closing comma falls back to "0", "0", "" or "0".
										for (int i = 0; i < numberOfMoves; i++)
										{
											int nextIndex = 0;
											String xCoord = null;
											String yCoord = null;
											String moveType = null;
											String duration = null;

											nextIndex = response.indexOf(",", index + 1);

											if (nextIndex != -1)
											{
												xCoord = response.substring(index + 1, nextIndex);
											}
											else
											{
												xCoord = "0";
											}

											index = nextIndex;
											nextIndex = response.indexOf(",", index + 1);
											if (nextIndex != -1)
											{
												yCoord = response.substring(index + 1, nextIndex);
											}
											else
											{
												yCoord = "0";
											}

											index = nextIndex;
											nextIndex = response.indexOf(",", index + 1);
											if (nextIndex != -1)
											{
												moveType = response.substring(index + 1, nextIndex);

											}
											else
											{
												moveType = "";
											}

											index = nextIndex;
											nextIndex = response.indexOf(",", index + 1);
											if (nextIndex != -1)
											{
												duration = response.substring(index + 1, nextIndex);
											}
											else
											{
												duration = "0";
											}

											index = nextIndex;
											int x = 0;
											int y = 0;
											try
											{

												x = Integer.parseInt(xCoord);
												y = Integer.parseInt(yCoord);
											}
											catch (Exception e)
											{
												// wrong value, move to the origin
												x = 0;
											}
											try
											{
												// The wait comes before each move, so with 100 ms
												// and three moves the handler is called at 100, 200
												// and 300 ms, and the loop waits once more before
												// the next poll.
												sleep(waitTime);
											}
											catch (InterruptedException e)
											{
												e.printStackTrace();
											}
											mouseEventHandler.onMouseMove(x, y);

										}
									}
								}
								else
								{
									waitTime = WAIT_TIME;
									this.mouseEventHandler.onMousePointerHide();
								}
							}
						}
						try
						{
							// Reached after every poll, including failed ones, so a non-200 answer
							// still waits waitTime before retrying.
							sleep(waitTime);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
				// end of loop
			}
			// end of init checking
			Logger.info("Pointer thread ended.");
		}
		catch (Exception e)
		{
			// Any exception escaping the loop ends the thread without changing shouldRun.
			e.printStackTrace();
		}
	}

	public void setDiff(boolean isDiff)
	{
		this.isDiff = isDiff;
	}
}
