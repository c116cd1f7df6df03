/*
 * A contact entry, holding an id, a type and four strings, that can travel between Android
 * components through a Parcel or through Java serialization. The Parcel constructor and
 * writeToParcel must read and write the fields in the same order, and CREATOR uses that
 * constructor to rebuild entries.
 */
package com.britezo.newpoker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Every field is package-private, so code in this package, such as MainActivity.OnPhoneAddress,
 * reads the fields directly instead of calling the getters.
 */
public class FriendData implements Parcelable, Serializable {
	int nId;
	int nType;
	/**
	 * szPhone, like the other string fields, may hold null, since the no-argument constructor
	 * leaves all four strings null.
	 */
	String szPhone;
	/**
	 * MainActivity.OnPhoneAddress treats this field as the phone number it checks with
	 * Utility.PhoneNumberCheck, and it treats szSubName as the display name.
	 */
	String szName;
	String szSubName;
	String szMessage;
	
	public FriendData() {
		nId = 0;
		nType = 0;
		szPhone = null;
		szName = null;
		szSubName = null;
		szMessage = null;
	}

	/**
	 * Reads two ints and then four strings, in the order writeToParcel writes them. Any change to
	 * one method must be made in the other too.
	 */
	public FriendData(Parcel in) {
		nId = in.readInt();
		nType = in.readInt();
		szPhone = in.readString();
		szName = in.readString();
		szSubName = in.readString();
		szMessage = in.readString();
	}
	
	public FriendData(int _nId, int _nType, String _szPhone, String _szName, String _szSubName, String _szMessage) {		
		nId = _nId;
		nType = _nType;
		szPhone = _szPhone;
		szName = _szName;
		szSubName = _szSubName;
		szMessage = _szMessage;
	}

	public int getNId() {
		return nId;
	}

	public int getType() {
		return nType;
	}

	public String getPhone() {
		return szPhone;
	}
	
	public String getName() {
		return szName;
	}
		
	public String getSubName() {
		return szSubName;
	}
	
	public String getMessage() {
		return szMessage;
	}

	public void setNId(int nId)
	{
		this.nId=nId;
	}
	
	public void setType(int nType)
	{
		this.nType=nType;
	}
	
	public void setPhone(String szPhone)
	{
		this.szPhone=szPhone;
	}
	
	public void setName(String szName)
	{
		this.szName=szName;
	}
	
	public void setSubName(String szSubName)
	{
		this.szSubName=szSubName;
	}
	
	public void setMessage(String szMessage)
	{
		this.szMessage=szMessage;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nId);
		dest.writeInt(nType);
		dest.writeString(szPhone);
		dest.writeString(szName);
		dest.writeString(szSubName);
		dest.writeString(szMessage);
	}
	
	/**
	 * The Parcelable contract requires this static field. Android calls it to rebuild entries and
	 * arrays when unmarshalling.
	 */
	public static final Parcelable.Creator<FriendData> CREATOR = new Parcelable.Creator<FriendData>() {
		public FriendData createFromParcel(Parcel in) {
			return new FriendData(in);
		}

		public FriendData[] newArray(int size) {
			return new FriendData[size];
		}
	};
	
}
