/*
 * Checks MainActivity's and Utility's contact handling against rows inserted into
 * ContactsProvider, and reads what reached Unity through UnityLog. Before each test, launch
 * registers the provider and then builds the activity, so every later insert and query goes to a
 * fresh in-memory table. The tests cover paging of OnPhoneAddress, how getPhoneList drops repeated
 * rows and how the two sort helpers order a list. They also cover friendsSync, which notifies a
 * Handler only once Address.dat exists, and a FriendData round trip through a Parcel.
 */
package com.britezo.newpoker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.providers.contacts.ContactsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private MainActivity activity;

	@Before
	public void launch() {
		// The provider is registered under ContactsContract.AUTHORITY before the activity is
		// built, so anything the activity queries on Phone.CONTENT_URI, at startup or later, reads
		// this provider's table.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void addContact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put(Phone.DISPLAY_NAME, name);
		values.put(Phone.NUMBER, number);
		activity.getContentResolver().insert(Phone.CONTENT_URI, values);
	}

	/**
	 * The expected strings show that in these lists szSubName holds the contact's display name and
	 * szName the number with its dashes and spaces removed. The result is those pairs as
	 * "sub|name", joined by single spaces.
	 */
	private static String names(List<FriendData> list) {
		StringBuilder names = new StringBuilder();
		for (FriendData friend : list)
			names.append(friend.szSubName).append('|').append(friend.szName).append(' ');
		return names.toString().trim();
	}

	@Test
	public void phoneAddressSendsMobileContactsByPage() {
		addContact("Cho", "010-1111-2222");
		addContact("Eun", "02-123-4567");
		addContact("Ahn", "011 2222 3333");
		addContact("Dan", "019-1234-5678");
		addContact("Bae", "016-333-4444");
		// Only Ahn, Bae and Cho are expected out of the five rows, sorted by name, so the total
		// after the bar is 3. Page 1 of size 2 sends Ahn and Bae and ends with 2, the start index
		// 0 plus two sent. Page 2 starts at 2, sends Cho and ends with 3. Page 5 starts at 8,
		// sends nothing and ends with 8.
		activity.OnPhoneAddress("1", "2");
		activity.OnPhoneAddress("2", "2");
		activity.OnPhoneAddress("5", "2");
		// Blank page and size arguments are expected to send the whole list at once, ending with
		// 3|3.
		activity.OnPhoneAddress(" ", "");
		assertEquals(Arrays.asList("AndroidListener AddressResult Ahn|01122223333",
				"AndroidListener AddressResult Bae|0163334444", "AndroidListener AddressResultEnd 2|3",
				"AndroidListener AddressResult Cho|01011112222", "AndroidListener AddressResultEnd 3|3",
				"AndroidListener AddressResultEnd 8|3",
				"AndroidListener AddressResult Ahn|01122223333", "AndroidListener AddressResult Bae|0163334444",
				"AndroidListener AddressResult Cho|01011112222", "AndroidListener AddressResultEnd 3|3"),
				UnityLog.messages());
	}

	@Test
	public void phoneListDropsARepeatedRowAndSorts() {
		addContact("Kim", "010-2222-3333");
		// This row has the same digits as the row above once separators go, and the expected list
		// keeps a single Kim|01022223333.
		addContact("Kim", "010 2222 3333");
		addContact("Kim", "010-9999-0000");
		addContact("Lee", "011-1111-1111");
		ArrayList<FriendData> list = Utility.getPhoneList();
		assertEquals("Kim|01022223333 Kim|01099990000 Lee|01111111111", names(list));
		list.add(0, new FriendData(0, 0, null, "01000000000", "Park", null));
		// setSortArrayList is expected to order by display name, so Park, inserted first, moves
		// behind Lee.
		Utility.setSortArrayList(list);
		assertEquals("Kim|01022223333 Kim|01099990000 Lee|01111111111 Park|01000000000", names(list));
		// setSortArrayList2 is expected to order by number: 01000000000 sorts before 01022223333,
		// so Park moves to the front.
		Utility.setSortArrayList2(list);
		assertEquals("Park|01000000000 Kim|01022223333 Kim|01099990000 Lee|01111111111", names(list));
	}

	@Test
	public void friendsSyncNotifiesOnlyWithAStoredList() throws Exception {
		addContact("Kim", "010-2222-3333");
		final List<Integer> received = new ArrayList<Integer>();
		// The handler records only arg1 of each message it receives on the main looper.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.arg1);
			}
		};
		Utility.friendsSync(handler);
		shadowOf(Looper.getMainLooper()).idle();
		// No Address.dat exists in the files directory yet, so the sync is expected to post
		// nothing.
		assertEquals(0, received.size());

		// The file layout the test writes is an int count followed by that many serialized
		// FriendData objects.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(activity.getFilesDir(), "Address.dat")));
		out.writeInt(1);
		out.writeObject(new FriendData(1, 0, null, "01022223333", "Kim", null));
		out.close();
		for (int sync = 1; sync <= 2; sync++) {
			Utility.friendsSync(handler);
			// The loop polls for up to 5 seconds (500 × 10 ms), idling the main looper each round,
			// because the message is not there when friendsSync returns. It stops as soon as the
			// count reaches the sync number.
			for (int i = 0; i < 500 && received.size() < sync; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		assertEquals(Arrays.asList(1, 1), received);
	}

	@Test
	public void friendDataSurvivesAParcel() {
		Parcel parcel = Parcel.obtain();
		new FriendData(7, 2, "phone", "name", "sub", "message").writeToParcel(parcel, 0);
		// The read position is rewound to 0 after writing; otherwise createFromParcel would start
		// reading at the end of the data.
		parcel.setDataPosition(0);
		FriendData copy = FriendData.CREATOR.createFromParcel(parcel);
		assertEquals(Arrays.asList(7, 2, "phone", "name", "sub", "message"), Arrays.asList(copy.getNId(),
				copy.getType(), copy.getPhone(), copy.getName(), copy.getSubName(), copy.getMessage()));
	}
}
