/*
 * Holds a task type code, the ContactApi to call and a listener with one onDone callback for an
 * AsyncTask.
 */
package com.calldorado.android.contact;

import android.os.AsyncTask;

public class ContactFetcher extends AsyncTask
{
	/**
	 * These are instance fields, not static ones, so reading them needs a ContactFetcher object.
	 */
	public final int FIND_PHONE = 0;
	public final int GET_CONTACT = 1;
	public final int SAVE_CONTACT = 2;

	private int taskType;
	private ContactApi contact;
	private ContactListener contactListener;

	public interface ContactListener
	{
		public void onDone();
	}

	public ContactFetcher(int taskType, ContactApi contact, ContactListener contactListener)
	{
		this.taskType = taskType;
		this.contact = contact;
		this.contactListener = contactListener;
	}

	protected Object doInBackground(Object[] params)
	{
		return null;
	}
}
