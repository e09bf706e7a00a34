/*
 * Runs a queue of server sync actions one at a time on top of the SQLite helper.
 * startSyncWithServer lets the subclass queue actions through collectSyncActions and then starts
 * the next one. The queue advances only when an action calls syncActionComplete, which starts the
 * next action on success or drops the rest on failure. Each action runs either on the main thread
 * recorded by setup or off it, and a Timer can trigger a later sync.
 */
package com.bratevik.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SBRemoteSyncSQLLiteDatabase extends SBSQLiteDatabase
{
	private ArrayList<SyncAction> mSyncActionsArrayList = new ArrayList<>();

	private SyncAction mCurrentSyncAction;

	/**
	 * Set by setup. While it is null no thread matches it, so foreground actions always go through
	 * an AsyncTask and background actions run on the calling thread.
	 */
	private Thread mMainThread;

	private Timer mServerSyncTimer;

	private class SyncAction
	{
		private Runnable mRunnable;
		private boolean mRunOnMainThread;

		private SyncAction (Runnable runnable, boolean runOnMainThread)
		{
			super();
			mRunOnMainThread = runOnMainThread;
			mRunnable = runnable;
		}

		private Runnable getRunnable()
		{
			return mRunnable;
		}

		private boolean getRunOnMainThread()
		{
			return mRunOnMainThread;
		}
	}

	public SBRemoteSyncSQLLiteDatabase (Context context, String dbName, int dbVersion)
	{
		super(context, dbName, dbVersion);
	}

	public void onOpen(SQLiteDatabase sqLiteDatabase)
	{
		super.onOpen(sqLiteDatabase);

		// The base constructor opens the database, so this method runs before this class's field
		// initializers have run. Posting to the main looper delays the first sync until
		// construction has finished and the action list exists.
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				startSyncWithServer(null);
			}
		});
	}

	public void collectSyncActions(Object extraData)
	{
		// subclass handles this
	}

	public void setup(Thread mainThread)
	{
		mMainThread = mainThread;
	}

	public Thread getMainThread()
	{
		return mMainThread;
	}

	public void startSyncWithServer (Object extraData)
	{
		if (mServerSyncTimer != null)
		{
			mServerSyncTimer.cancel();

			mServerSyncTimer = null;
		}

		collectSyncActions(extraData);

		// If an action is still running this does nothing, and the newly queued actions wait until
		// it reports completion.
		performNextSyncAction();
	}

	// schedules a sync with the server after the given delay
	public void restartSyncWithServerTimerWithTimeInterval(long timeInterval)
	{
		if (mServerSyncTimer != null)
		{
			mServerSyncTimer.cancel();
		}

		// A new Timer is created each time because a cancelled Timer cannot schedule again.
		final Timer timer = new Timer();
		mServerSyncTimer = timer;
		mServerSyncTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer is single-use, so its thread is ended once the task has started.
				timer.cancel();
				mServerSyncTimer = null;
				startSyncWithServer(null);
			}
		}, timeInterval);
	}

	public void addSyncAction(Runnable runnable)
	{
		synchronized (mSyncActionsArrayList)
		{
			mSyncActionsArrayList.add(new SyncAction(runnable, false));
		}
	}

	public void addSyncAction(Runnable runnable, boolean performInForeground)
	{
		synchronized (mSyncActionsArrayList)
		{
			mSyncActionsArrayList.add(new SyncAction(runnable, performInForeground));
		}
	}

	public void syncActionComplete(boolean succeeded)
	{
		synchronized (mSyncActionsArrayList)
		{
			mCurrentSyncAction = null;
			// A failure also discards the queued actions and stops the run; a later sync must
			// queue them again.
			if (succeeded == false)
			{
				mSyncActionsArrayList.clear();
			}
		}
		if (succeeded)
		{
			performNextSyncAction();
		}
	}

	public void reset()
	{
		if (mServerSyncTimer != null)
		{
			mServerSyncTimer.cancel();
			mServerSyncTimer = null;
		}
		synchronized (mSyncActionsArrayList)
		{
			mSyncActionsArrayList.clear();
		}
		try
		{
			// Waits 100 ms before the database is closed and deleted; an interrupt ends the wait
			// early and restores the interrupt flag.
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		super.reset();
	}

	// Private

	private void performNextSyncAction()
	{
		SyncAction currentSyncAction = null;
		synchronized (mSyncActionsArrayList)
		{
			// Only one action runs at a time: mCurrentSyncAction stays set until
			// syncActionComplete clears it.
			if (mCurrentSyncAction == null && mSyncActionsArrayList.isEmpty() == false)
			{
				currentSyncAction = mSyncActionsArrayList.get(0);
				mCurrentSyncAction = currentSyncAction;
				mSyncActionsArrayList.remove(0);
			}
		}
		if (currentSyncAction != null)
		{
			if (currentSyncAction.getRunOnMainThread() && Thread.currentThread() == mMainThread)
			{
				Runnable runnable = currentSyncAction.getRunnable();
				runnable.run();
			}
			else if (currentSyncAction.getRunOnMainThread())
			{
				// not on main thread but need to perform there, hand it over via an AsyncTask
				new PerformSyncActionTask().execute(currentSyncAction);
			}
			else
			{
				if (Thread.currentThread() == mMainThread)
				{
					// if on main thread and the action should not run there, spawn a new one
					Thread thread = new Thread(currentSyncAction.getRunnable());
					thread.start();
				}
				else
				{
					// if on some arbitrary thread can just run
					Runnable runnable = currentSyncAction.getRunnable();
					runnable.run();
				}
			}
		}
	}

	// for doing the work on the UI thread
	private static class PerformSyncActionTask extends AsyncTask<SyncAction, Void, SyncAction>
	{
		@Override
		protected SyncAction doInBackground(SyncAction... contexts)
		{
			// just returning to onPostExecute
			return contexts[0];
		}
		@Override
		protected void onPostExecute(SyncAction syncAction)
		{
			Runnable runnable = syncAction.getRunnable();

			runnable.run();
		}
	}
}
