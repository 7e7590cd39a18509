/*
 * Declares contact lookup and save operations for subclasses and hands out one shared
 * ContactApiSdk5 through getApi. The concrete helpers only delegate: find and getName go through
 * findPhone, and getContact goes through getContactByPhone.
 */
package com.calldorado.android.contact;

import android.app.Activity;
import android.content.Context;

import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.util.List;

public abstract class ContactApi
{
	private static ContactApi api;

	public static ContactApi getApi()
	{
		// Created on the first call; every later call returns the same object.
		if (api == null)
			api = new ContactApiSdk5();

		return api;
	}

	/**
	 * True as soon as any of the item's numbers is found. False when getPhones returns null, the
	 * list is empty or no number matches.
	 */
	public boolean find(Context context, Item item)
	{

		List<Phone> phones = item.getPhones();

		if (phones != null)
			for (Phone phone : item.getPhones())
				if (find(context, phone.getNumber()) == true)
					return true;

		return false;
	}

	public String getName(Context context, String phone)
	{
		return findPhone(context, phone);
	}

	public Contact getContact(Context context, String phone)
	{
		return getContactByPhone(context, phone);
	}

	/**
	 * A number counts as found when findPhone returns any non-null name for it, so a subclass
	 * signals no match by returning null.
	 */
	private boolean find(Context context, String phone)
	{
		return findPhone(context, phone) != null;
	}

	public abstract String findPhone(Context context, String phone);

	public abstract Contact getContactByPhone(Context context, String phone);

	public abstract boolean save(Context context, Item item);

	public abstract boolean saveWithPhoneEditor(Activity activity, Item item);

	public abstract boolean isPhoneOrGoogleContact(Context context, Contact contact);

	public abstract Item getContactItem(Context context, int contactId);

	public abstract List<Contact> getAllContacts(Context context);
}
