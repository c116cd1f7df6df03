/*
 * Static helpers let a Unity game reach Android services: device and SIM queries, launching
 * browser, dialer and SMS intents, hashing, byte packing, Hangul syllable arithmetic, contact
 * import and bitmap rotation. They share static state: initilize must store the activity before
 * most calls, and setContext must store a context before SendSMS or getDeviceId. Results go back
 * to Unity through sendMessage. Contacts flow from getPhoneList into friendsSync, which rewrites a
 * local serialized list and then notifies a Handler through ConnectThreadSync.
 */
package com.britezo.newpoker;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.util.LruCache;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

public class Utility {

	/**
	 * Name of the Unity GameObject that sendMessage targets; the receiving script must sit on an
	 * object with exactly this name.
	 */
	private static final String RECEIVER_NAME = "__Singletone";
	/**
	 * Set by initilize and used by the telephony, account, package, connectivity, intent, contact
	 * and file methods; they throw NullPointerException if it is still null.
	 */
	public static Activity mActivity = null;
	public static SharedPreferences mPrefs = null;
	/**
	 * Set by setContext; SendSMS and getDeviceId read it instead of mActivity.
	 */
	public static Context mContext = null;

	public static int	mVERSION 				= 1;
	public static int 	mDeviceWidth;
	public static int 	mDeviceHeight;
	public static int 	mViewTextSize;
	public static int 	mViewTextSmallSize;
	public static int 	mViewTextLargeSize;
	public static int 	mEditTextSize;
	public static int 	mEditTextSmallSize;
	public static int 	mBarHeight 			= 0;
	public static final float VIEW_TEXT_PIXEL 		= 16;
	public static final float VIEW_TEXT_SMALL_PIXEL 			= 14;
	public static final float VIEW_TEXT_LARGE_PIXEL 			= 18;
	public static final float EDIT_TEXT_PIXCEL 		= 16;
	public static final float EDIT_TEXT_SMALL_PIXCEL 			= 14;
	public static final int IMAGE_REQUEST_CODE = 1000;
	public static final int IMAGE_CROP_CODE = 2000;
	/**
	 * Nothing in this class assigns this cache, so it must be set before either cache method runs,
	 * or they throw NullPointerException.
	 */
	public static LruCache<String, Bitmap> mMemoryCache;

	/**
	 * Projection for getPhoneList, which reads columns by position: index 1 is the display name
	 * and index 2 the number, so reordering this array changes what lands in each FriendData
	 * field.
	 */
	public static final String[] field = new String[] {
		ContactsContract.CommonDataKinds.Phone._ID, 
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,    
		ContactsContract.CommonDataKinds.Phone.NUMBER}; 

	public static void initilize(Activity unityPlayerActivity) {
		mActivity 		= unityPlayerActivity;
	}
	public static void setContext(Context context){
		mContext = context;
	}
	
	/**
	 * Does nothing when Unity has no current activity. A null or empty value is sent as "", so the
	 * Unity side never receives null.
	 */
	public static void sendMessage( final String method , final String value){
		if (UnityPlayer.currentActivity == null)
			return;

		if (TextUtils.isEmpty(value) == true)
		{
			UnityPlayer.UnitySendMessage(RECEIVER_NAME, method,"");
		}
		else
		{
			UnityPlayer.UnitySendMessage(RECEIVER_NAME, method,value);
		}

	}

	/**
	 * The first bitmap stored under a key wins; a later call with the same key leaves the cached
	 * one in place.
	 */
	public static void addBitmapToMemoryCache(String key, Bitmap bitmap)
	{
		if (getBitmapFromMemCache(key) == null) mMemoryCache.put(key, bitmap);
	}

	public static Bitmap getBitmapFromMemCache(String key)
	{
		return mMemoryCache.get(key);
	}
	
	/**
	 * Reversing the bytes and then writing big-endian leaves the value least significant byte
	 * first in the array: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}. The order call comes after
	 * the put, so it changes no bytes already written.
	 */
	public static byte[] intToByte(int value)
	{
		value = Integer.reverseBytes(value);
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.putInt(value);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.array();
	}
	
	/**
	 * Same scheme as intToByte on eight bytes: the array holds the long least significant byte
	 * first.
	 */
	public static byte[] longToByte(long value)
	{
		value = Long.reverseBytes(value);
		ByteBuffer bb = ByteBuffer.allocate(8);
		bb.putLong(value);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.array();
	}
	
    /**
     * Reads the last four bytes as a big-endian int, padding shorter input with leading zeros:
     * {0x01, 0x02} becomes {0, 0, 1, 2} and yields 258, and a six-byte array uses only its bytes 2
     * to 5.
     */
    public static int byteToInt(byte[] value)
    {
    	byte[] value_ = new byte[4];
    	
    	for(int i = 0 ; i < value_.length; i++)
    	{
    		if( (value.length + i ) < value_.length) value_[i] = 0;
    		else value_[i] = value[(value.length + i) - value_.length];
    	}
    	   	
    	ByteBuffer buf = ByteBuffer.wrap(value_) ;
    	buf.order( ByteOrder.BIG_ENDIAN);
    	
    	return buf.getInt();
    }
    
    /**
     * Eight-byte counterpart of byteToInt: right-aligns the input in eight zeroed bytes and reads
     * it big-endian.
     */
    public static long byteToLong(byte[] value)
    {
    	byte[] value_ = new byte[8];
    	
    	for(int i = 0 ; i < value_.length; i++)
    	{
    		if( (value.length + i ) < value_.length) value_[i] = 0;
    		else value_[i] = value[(value.length + i) - value_.length];
    	}
    	   	
    	ByteBuffer buf = ByteBuffer.wrap(value_) ;
    	buf.order( ByteOrder.BIG_ENDIAN);
    	
    	return buf.getLong();
    }
    
    /**
     * Writes all of arr into data starting at position and returns the next free offset, so calls
     * chain: copying 4 bytes at 10 returns 14. data must have room or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static int byteCopy(byte[] arr, byte[] data, int position)
    {
    	for(int i = 0; i < arr.length; i++)
    	{
            data[i + position] = arr[i];
    	}
    	return arr.length + position; 
    }
    
    /**
     * Reverse of byteCopy: fills the first size bytes of arr from data at position and returns
     * position + size, the offset of the next field.
     */
    public static int byteReturn(byte[] arr, byte[] data, int position, int size)
    {
    	for(int i = 0; i < size; i++)
    	{
    		arr[i] = data[i + position];
    	}
    	return size + position; 
    }

	// 내 번호 가져오기
	public static String getMyNumber() {
		Log.d("Unity::getMyNumber", "");
		// Any failure, including a null line number reaching toString in the log call, lands in
		// the catch and yields null.
		try {
			TelephonyManager phoneMgr=(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("Unity::getMyNumber--", phoneMgr.getLine1Number().toString());
			return phoneMgr.getLine1Number();
		} catch (Exception E) {
			Log.d("Unity::getMyNumber--", "null");
			return null;
		}	
	}
	
	public static String getMySimNumber(){
		Log.d("Unity::getMySimNumber", "");
		try {
			TelephonyManager phoneMgr=(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("Unity::getMySimNumber--", phoneMgr.getSimSerialNumber().toString());
			return phoneMgr.getSimSerialNumber();
		} catch (Exception E) {
			Log.d("Unity::getMySimNumber--", "null");
			return null;
		}	
	}
	
	public static int getMySimState() {
		Log.d("Unity::getMySimState()", "");
		try {
			TelephonyManager phoneMgr=(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("Unity::getMySimState--", "getSimState :" +phoneMgr.getSimState());
			return phoneMgr.getSimState();
		} catch (Exception E) {
			Log.d("Unity::getMySimState--", "null");
			// A failure cannot be told apart from an unknown SIM state.
			return TelephonyManager.SIM_STATE_UNKNOWN;
		}	
	}
	
	// 현재 콜 상태 가져오기
	public static int getCallState() {
		Log.d("Unity::getCallState()", "");
		try {
			TelephonyManager phoneMgr=(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("Unity::getMySimState--", "getCallState :" +phoneMgr.getCallState());
			return phoneMgr.getCallState();
		} catch (Exception E) {
			Log.d("Unity::getMySimState--", "null");
			// A failure reads as idle.
			return TelephonyManager.CALL_STATE_IDLE;
		}	
	}
	
	/**
	 * Only the first account decides the result: its name when it holds "@" after the first
	 * character; otherwise the slot stays null and toString throws, and with no accounts indexing
	 * [0] throws, both caught as null.
	 */
	public static String getMyEmailAccount() {
		try {
			Account[] accounts = AccountManager.get(mActivity).getAccounts();
			String[] accountNames = new String[accounts.length];

			for (int i=0; i<accountNames.length; i++) {
				Account account = accounts[i];
				if (account.name.indexOf("@") > 0) accountNames[i] = account.name;
			}

			return accountNames[0].toString();
		} catch (Exception E) {
			return null;
		}	
	}

	/**
	 * Only packages with a launcher activity are seen, so an installed package with no launcher
	 * entry reports false.
	 */
	public static boolean isInstallGame(String packageName)
	{
		PackageManager pm = mActivity.getPackageManager();
		
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		
		for( int i = 0; i < list.size(); i++){
			if (packageName.equals(list.get(i).activityInfo.packageName)){
				return true;
			}
		}
		return false;
	}

	public static boolean isInternet( ){
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi CONNECTING counts as online, but mobile CONNECTING does not. A device without one
		// of the radios has no info for it.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || 
			(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) ||
			(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING)) {
			return true;
		} else if ((mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED) || 
			(wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED)) {
			return false;
		}
		return false;
	}
	
	/**
	 * Needs a handler for the URI on the device; startActivity throws ActivityNotFoundException
	 * when none exists.
	 */
	public static void invokeUrl(String url) {
		
		Intent webPageIntent = new Intent();  
	    webPageIntent.setAction(Intent.ACTION_VIEW);  
	    webPageIntent.addCategory(Intent.CATEGORY_BROWSABLE);  
	    webPageIntent.setData( Uri.parse(url) );  
	    mActivity.startActivity(webPageIntent);  
	}

	/**
	 * ACTION_CALL places the call without user confirmation and needs the CALL_PHONE permission.
	 */
	public static void invokeCall(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		mActivity.startActivity(intent);
	}
	
	/**
	 * Opens the messaging app prefilled with recipient and body; nothing is sent until the user
	 * acts. A null message omits the body extra.
	 */
	public static void invokeSMS( final String textMessage,
			final String phoneNumber) {
		
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
	    if(textMessage!=null)
	        sendIntent.putExtra("sms_body", textMessage);
	    sendIntent.putExtra("address", phoneNumber); 
	    sendIntent.setType("vnd.android-dir/mms-sms"); 
	    mActivity.startActivity(sendIntent);
	}
	
	public static void SendSMS(String textMessage, final String phoneNumber)
	{
		Context context = mContext;
        PendingIntent sentIntent = null;
         
        // The sent status is broadcast to SmsSentReceiver and the delivery status to
        // SmsDeliveredReceiver. mContext must have been set through
        // setContext first.
        sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, SmsDeliveredReceiver.SmsSentReceiver.class), 0);
        PendingIntent deliveredIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, SmsDeliveredReceiver.class), 0);
        
        try {
        	// A null message never reaches SmsManager and only shows a toast; an empty string is
        	// still handed to sendTextMessage.
        	if(textMessage != null)
        	{
            	SmsManager sms = SmsManager.getDefault();
        		sms.sendTextMessage(phoneNumber, null, textMessage, sentIntent, deliveredIntent);        		
        	}
        	else
        	{
        		Toast.makeText(mContext, "Message Empty...", Toast.LENGTH_SHORT).show();
        	}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, "SMS sending failed...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Formats in the device's default time zone as yyyyMMddHHmmss. Calendar.MONTH counts from 0,
	 * hence the +1. For example, 9:05:07 on the 3rd of March in 2021 becomes "20210303090507".
	 */
	public static String parseDate (long millisec)
	{
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(millisec);

		String nYear = Integer.toString(calendar.get(Calendar.YEAR));
		String nMonth = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
		String nDay = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));		
		String nHour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
		String nMin = String.format("%02d", calendar.get(Calendar.MINUTE));
		String nSec = String.format("%02d", calendar.get(Calendar.SECOND));

		String szDate = nYear + nMonth + nDay + nHour + nMin + nSec;// yyyyMMddHHmmss

		return szDate;
	}
	
	/**
	 * Emits two lowercase hex digits per byte, high nibble first: the do-while runs twice because
	 * two_halfs is 0, then 1. Byte 0xAB gives "ab" and 0x05 gives "05".
	 */
	public static String convertToHex(byte[] data) { 
		StringBuilder buf = new StringBuilder();
		for (byte b : data) { 
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do { 
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		} 

		return buf.toString(); 
	} 

	 /**
	  * BigInteger.toString(16) drops leading zeros, so a digest whose first byte is 0x0f gives 39
	  * characters rather than 40. The text is encoded with the platform default charset, unlike
	  * SHA1, which uses UTF-8.
	  */
	 public static String sha1Hash(String toHash){
	        String hash = null; 
	         
	        try {
	            MessageDigest digest = MessageDigest.getInstance("SHA-1");
	            byte[] bytes = toHash.getBytes();
	             
	            digest.update(bytes, 0, bytes.length);
	             
	  	        hash = new BigInteger(1, digest.digest()).toString(16);
	        } catch (NoSuchAlgorithmException e) {
	            e.printStackTrace();
	        } 
	                 
	        return hash; 
	    } 
	
	/**
	 * Fixed-width form: always 40 lowercase hex characters, built by convertToHex from the UTF-8
	 * bytes.
	 */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  { 
		MessageDigest md = MessageDigest.getInstance("SHA-1"); 
		md.update(text.getBytes("UTF-8")); 
		byte[] sha1hash = md.digest(); 
		return convertToHex(sha1hash); 
	} 

	
	public static String SHA256(String text) throws NoSuchAlgorithmException  { 
		String hash = null; 
         
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
             
            digest.update(text.getBytes());
             
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
    	     for (int i=0;i<messageDigest.length;i++){
    		     // Adding 0x100 forces three hex digits and substring(1) keeps the last two,
    		     // padding small bytes: 0x0a becomes "10a", then "0a".
    		     hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
    	     }
    	     return hexString.toString();
        } 
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } 
                 
        return hash; 
	} 
	
	
	public static String md5(String toHash) throws Exception
	{
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    md.reset();
	    md.update(toHash.getBytes("UTF-8"));
	    byte[] digest = md.digest();

	    
	    StringBuffer hexString = new StringBuffer();

	    for (int i=0;i<digest.length;i++){
	        // toHexString does not pad, so a byte below 0x10 adds one digit (0x05 appends "5") and
	        // the result can be shorter than 32 characters.
	        hexString.append(Integer.toHexString(0xFF & digest[i]));
	    }
	    return hexString.toString();
	}
	
	/**
	 * Returns the first non-loopback address in enumeration order, which may be IPv6; null when
	 * none exists or the interfaces can't be listed.
	 */
	public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                            	return inetAddress.getHostAddress(); 
                            }
                    }
            }
    } catch (SocketException ex) {
    }
    return null;
	}

	/**
	 * The remainder lies strictly between -(end-start) and end-start, and abs folds it into [0,
	 * end-start), so start 10 and end 20 give 10 to 19. start equal to end divides by zero and
	 * throws ArithmeticException.
	 */
	public static long LongRandom(long start, long end){
		Random generator = new Random();
		return Math.abs(generator.nextLong()%(end-start)) + start;
	}

	
	
	/**
	 * 44032 and 55203 are the first and last precomposed Hangul syllables; jamo and other
	 * characters fall outside.
	 */
	public static boolean isHangul(char ch) {
		return ch >= 44032 && ch <= 55203;
	}
	/**
	 * True only for non-empty text in which every character is a precomposed syllable; null and ""
	 * give false.
	 */
	public static boolean isHangul(String s) {
		if( s == null ) return false;
		
		int kLen = s.length();
		
		if( kLen == 0) return false;
		
	    for( int i = 0; i < kLen; ++i ) {
	    	if( !isHangul(s.charAt(i)) ) return false;
	    }
	    
	    return true; 
	}
	

	/**
	 * Syllables are laid out in blocks of 28 final-consonant slots, so the remainder is the final
	 * index, 0 meaning none: '각' (44033) gives 1. Non-syllables give -1.
	 */
	public static int getLastElementCode(char ch) {
		if( !isHangul(ch) ) return -1;
		
		char kCharacterBegin = 44032;
		
		return (ch - kCharacterBegin) % 28;
	}
	
	public static int getLastElementCode(String s) {
		if( s == null ) return -1;
		
		int kLen = s.length();
		
		if( kLen == 0) return -1;
		
		//일단은 맨뒤 한글자만 본다.
		char ch = s.charAt( kLen - 1);
		
		return getLastElementCode(ch);
	}
	
	
	
	//특정문자열에 종성이 있는가..	
	public static boolean hasLastElement(char ch)
	{
		int lastElem = getLastElementCode(ch);
		
		return lastElem > 0;
	}
	public static boolean hasLastElement(String s)
	{
		if( s == null ) return false;
		
		int kLen = s.length();
		
		if( kLen == 0) return false;
		
		//일단은 맨뒤 한글자만 본다.
		char ch = s.charAt( kLen - 1);
		
		return hasLastElement(ch);
	}
	

	private static final char[] firstSounds = new char[]{
        '\u3131', '\u3132', '\u3134', '\u3137', '\u3138',
        '\u3139', '\u3141', '\u3142', '\u3143', '\u3145',
        '\u3146', '\u3147', '\u3148', '\u3149', '\u314a',
        '\u314b', '\u314c', '\u314d', '\u314e'
    };
	
	 /**
	  * Each initial consonant owns 588 syllables (21 vowels times 28 finals), so the quotient
	  * indexes the 19 entries of firstSounds: '나' (45208) gives 1176 / 588 = 2, which is ㄴ.
	  * Non-syllables come back unchanged.
	  */
	 public static char getFirstElement(char ch)
	 {
	     if( !isHangul(ch) ) return ch;
	     
	     return firstSounds[(ch - 44032) / 588]; 
	 }
	 
	 public static char getFirstElement(String s)
	 {
	     // Null and empty input both return the NUL character, which a caller must treat as no
	     // result.
	     if( s == null ) return (char) 0;
	     
	     if( s.length() == 0 ) return (char) 0;
	     
	     //문자열의 첫글자를 취급한다.
	     return getFirstElement(s.charAt(0)); 
	 }
	
	
	
	/**
	 * Reinterprets the string's ISO-8859-1 bytes as EUC-KR, mapping text that was decoded one byte
	 * per character back to Korean. If the charset is unsupported, the literal "Encoding Error" is
	 * returned in place of the text.
	 */
	public static String convertCharset( String str ) {
		
		if(str==null)return null;
		
		try {
			return new String(str.getBytes("8859_1"), "euc-kr") ;
		} catch(UnsupportedEncodingException e){
			return "Encoding Error";
		}
	}
	
	/**
	 * Returns {initial, vowel, final} indices: '한' (54620) is 10588 above 44032, giving 18 with
	 * remainder 4, then 4 / 28 = 0 and 4 % 28 = 4, so {18, 0, 4}. The input is not checked, so a
	 * non-syllable gives meaningless indices.
	 */
	public static int[] split(char ch)
	{
		 final int HANGUL_BEGIN_UNICODE = 44032; // 가
		 final int HANGUL_BASE_UNIT = 588;//각자음마다 가질수 있는 글자수
		 
		int input_code =ch;		 
		int temp = input_code - HANGUL_BEGIN_UNICODE;
		int[] ret = new int[3];
		
		ret[0] = temp/ HANGUL_BASE_UNIT;
		
		temp = temp%HANGUL_BASE_UNIT;// *588 의 나머지는 각자음에 따른 초성 및 중성의 조합
		
		ret[1] = temp/28;// 28로 나누었을때의 몫은 각 초성에 따른 중성
		
		ret[2] = temp%28;// 나머지는 각 초성에 따른 종성
		
		return	ret;
	}
	
	/**
	 * Inverse of split: 44032 + initial * 588 + vowel * 28 + final, so {18, 0, 4} gives back '한'.
	 * Indices outside 0-18, 0-20 and 0-27 produce some other character.
	 */
	public static char[] combine(int[] input)
	{
		char[] output = new char[1];
		int startValue = 44032;
		int chosung = input[0];
		int jungsung = input[1];
		int jongsung = input[2]; 
		
	      char combine;
	      combine = (char) (startValue + chosung * 28 * 21 + jungsung * 28 + jongsung);
		
		
		output[0] = combine;
		
		return output;
	}
	
	public static ArrayList<FriendData> getPhoneList()
	{	
		// Only numbers starting with "01" are read, ordered by display name with localized
		// collation, which keeps entries for one person next to each other.
		Cursor cursorField = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, field,
	            ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE '" + "01" + "%'", null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" COLLATE LOCALIZED ASC");
		
		ArrayList<FriendData> friendList = new ArrayList<FriendData>();
		
		if (cursorField.getCount() > 0)
		{
			while( cursorField.moveToNext() )
			{
				if( cursorField.isFirst() )
				{
					FriendData friend = new FriendData();//생성자로
					
					// The display name goes into szSubName and the number, stripped of dashes and
					// spaces, into szName; setSortArrayList2 and friendsSync match on szName, so
					// it holds the number.
					friend.szSubName = cursorField.getString( 1 );
					friend.szName = cursorField.getString( 2 );
					friend.szName = friend.szName.replaceAll("-", "");
					friend.szName = friend.szName.replaceAll(" ", "");
					friend.nType = 0;
					
					friendList.add(friend);
				}
				else
				{
					String szNumber = cursorField.getString( 2 );
					szNumber = szNumber.replaceAll("-", "");
					szNumber = szNumber.replaceAll(" ", "");
					
							
					// A row is skipped only when both name and cleaned number equal the entry
					// added just before; identical pairs separated by other rows are kept.
					if ( (  ( friendList.get( friendList.size() - 1) ).szSubName.equals( cursorField.getString( 1 ) ) ) &&(( friendList.get( friendList.size() - 1) ).szName.equals( szNumber ) ) )
					{						
						continue;
					}
					
					FriendData friend = new FriendData();//생성자로
					
					friend.szSubName = cursorField.getString( 1 );
					friend.szName = cursorField.getString( 2 );
					friend.szName = friend.szName.replaceAll("-", "");
					friend.szName = friend.szName.replaceAll(" ", "");
					friend.nType = 0;
					
					friendList.add(friend);
				}
			}
			cursorField.close();
			return friendList;
		}//end if	
		
		cursorField.close();
		return friendList;
	}
	
	
	public static void friendsSync(final Handler handler)
	{		
		final ArrayList<FriendData> phoneFriends = getPhoneList();
		ArrayList<FriendData> localFriends;
				
		// AddressFriends.dat holds an int count followed by that many serialized FriendData
		// objects; a missing or unreadable file is only logged and the sync continues.
		File file = new File(mActivity.getFilesDir().getAbsolutePath(), "AddressFriends.dat" );
		FileInputStream inFile = null;
		try {
			
				inFile = new FileInputStream(file);
				BufferedInputStream bufFile =  new BufferedInputStream(inFile);
				ObjectInputStream objInputStream = new ObjectInputStream(bufFile);

				localFriends = new ArrayList<FriendData>();
		    	int size = objInputStream.readInt();
		    	for ( int i = 0 ; i < size ; ++i)
		    	{
		    		localFriends.add((FriendData) objInputStream.readObject());
		    	}
		    	
		    	inFile.close();
		    	bufFile.close();
		    	objInputStream.close();
		    	
		    } catch (IOException e) {
		    	e.printStackTrace();
		    } catch (ClassNotFoundException e) {
		    	e.printStackTrace();
		    } finally {
		    	try { if (inFile != null) inFile.close(); } catch (IOException e) { }
		    }
		
		// 로컬 친구목록 파일오픈
		File fileLocal = new File(mActivity.getFilesDir().getAbsolutePath(), "Address.dat");
	    
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(fileLocal);
	    	
	    	BufferedInputStream bufIn = new BufferedInputStream(inStream);
	    	ObjectInputStream objInput = new ObjectInputStream(bufIn);
	    	
	    	
	    	localFriends = new ArrayList<FriendData>();
	    	int size = objInput.readInt();
	    	for ( int i = 0 ; i < size ; ++i)
	    	{
	    		localFriends.add((FriendData) objInput.readObject());
	    	}
	    	
	    	inStream.close();
	    	bufIn.close();
	    	objInput.close();
	    		
	    	int i = 0;
	    	boolean bhas = false;

	    	while(i < phoneFriends.size())
	    	{
	    		for(int j = 0; j < localFriends.size() ; ++j)
	    		{
	    			if(phoneFriends.get(i).szName.equals(localFriends.get(j).szName))
	    			{
	    				bhas = true;
	    				break;
	    			}
	    		}
	    		
	    		++i;
	    	}//폰에있는 친구들
	    	for(i = 0 ;  i < localFriends.size() ;)
	    	{
	    		for(int j = 0; j < phoneFriends.size() ; ++j)
	    		{
	    			if(localFriends.get(i).szName.equals(phoneFriends.get(j).szName))
	    			{
	    				bhas = true;
	    				break;
	    			}
	    		}
	    		if(bhas == true)
	    		{
	    			bhas = false;
	    			++i;
	    			continue;
	    		}

    			++i;
	    		
	    	}//로컬친구들
	    	
	    	// The file is recreated and refilled with localFriends in the same count-then-objects
	    	// layout, so later reads of Address.dat get exactly what was read here.
	    	fileLocal.delete();
	    	fileLocal.createNewFile();//파일삭제하고
	    	FileOutputStream outFile = new FileOutputStream(fileLocal);
	    	
	    	BufferedOutputStream bufOut = new BufferedOutputStream(outFile);
	    	ObjectOutputStream objOut = new ObjectOutputStream(bufOut);
	    	objOut.writeInt(localFriends.size());
	    	for (FriendData friend : localFriends)
	    		objOut.writeObject(friend);
	    	
			objOut.close();//파일을 닫는다
			bufOut.close();
			outFile.close();
			
			// Signalled only after the rewrite succeeds; an IOException anywhere above skips it.
			new ConnectThreadSync(handler).start();
			
	    	
			} catch (FileNotFoundException e) {
		    } catch (IOException e) {
		    	e.printStackTrace();
		    } catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try { if (inStream != null) inStream.close(); } catch (IOException e) { }
			}
		
	}
	
	/**
	 * Only delivers a completion Message with arg1 = 1 to the Handler, which handles it on that
	 * Handler's own thread. A null Handler makes the run a no-op.
	 */
	public static class ConnectThreadSync extends Thread
	{
		 Handler mHandler = null;

		 public ConnectThreadSync( Handler handler )
	     {
	         mHandler = handler;

	     }

	     public void run()
	     {

	    	 if( mHandler != null )
	         {
	             Message msg = new Message();

	             msg.arg1 = 1;//전화번호와 친구목록을 동기화 완료

	             mHandler.sendMessage( msg );

	         }
	  
	     }

		
	}
	
	/**
	 * Orders by display name using the default locale's Collator, so Hangul names sort in
	 * dictionary order rather than by code value.
	 */
	public static void setSortArrayList(ArrayList<FriendData> list)
	{
		Collections.sort(list, new Comparator<FriendData>() {
			@Override
			public int compare(FriendData lhs, FriendData rhs) {
				return Collator.getInstance().compare(lhs.szSubName, rhs.szSubName);
			}
		});
	}
	/**
	 * Same collation as setSortArrayList, but on szName, the cleaned phone number.
	 */
	public static void setSortArrayList2(ArrayList<FriendData> list)
	{
		Collections.sort(list, new Comparator<FriendData>() {
			@Override
			public int compare(FriendData lhs, FriendData rhs) {
				return Collator.getInstance().compare(lhs.szName, rhs.szName);
			}
		});
	}

	/**
	 * Rotates about the image centre. When a new bitmap is made, the source is recycled, so
	 * callers must use only the returned bitmap. On OutOfMemoryError the source is returned
	 * unrotated; degree 0 or a null source is returned as is.
	 */
	public static Bitmap rotate(Bitmap src, int degree) {
		if (degree != 0 && src != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degree, (float) src.getWidth() / 2,
					(float) src.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(src, 0, 0,
						src.getWidth(), src.getHeight(), matrix, true);
				if (src != converted) {
					src.recycle();
					src = converted;
				}
			} catch (OutOfMemoryError e) {
			}
		}
		return src;
	}

	
	/**
	 * Only the three pure rotations map to degrees; normal, undefined and the flipped or
	 * transposed orientations all give 0.
	 */
	public static int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}


	/**
	 * Bitwise OR merges the two ids: 0x10 and 0x03 give 0x13, but overlapping bits collapse, so 3
	 * and 1 give 3, the same as 3 and 2.
	 */
	public static int makeKey( int id, int originId )
	{
		return id|originId;
	}
	
	
	/**
	 * Checks only the first three characters against the listed prefixes; input shorter than three
	 * characters never matches, and null throws NullPointerException.
	 */
	public static boolean PhoneNumberCheck(String szPhoneNum)
	{
		boolean bCheck = false;
		String[] szPhoneNumArray; 
		
		szPhoneNumArray = new String[]{ "010", "011","017","016"};

	
		for (int i = 0; i <szPhoneNumArray.length; i++){
			bCheck = szPhoneNum.regionMatches(0, szPhoneNumArray[i], 0, 3);
			if(bCheck )break;
		}
		
		return bCheck;
	}
	
	public static String getDeviceId() 
	{
		String szId = getUniqueID(mContext);
		
		if( szId != null )
		{
			return szId;
		}
		else
		{
			return Settings.Secure.getString(mContext.getContentResolver(), 
				Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * Combines the hash codes of the telephony device ID and the ANDROID_ID into
	 * "xxxx-xxxx-yyyy-yyyy". Either ID that can't be read is replaced by a placeholder string
	 * before hashing, so the result is stable as long as the same IDs stay available.
	 */
	private static String getUniqueID( Context context )
	{

		String szAndroidId = "NoAndroidId"; 
		String szTelId = "NoTelephonyId";

		try{
			String szId = ((TelephonyManager)context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

			if(szId != null)
			{
				szTelId = szId;
			}

		}
		catch ( Exception e)
		{

		}

		try{
			String szId = Settings.Secure.getString(context.getContentResolver(), 
					Settings.Secure.ANDROID_ID);
		
			if(szId != null)
			{
				szAndroidId = szId;
			}
		}
		catch ( Exception e)
		{

		}

		try{
			return getStringIntegerHexBlocks(szAndroidId.hashCode()) + 
					"-" + getStringIntegerHexBlocks(szTelId.hashCode());
		}
		catch ( Exception e)
		{

		}
		return "0000-0000-1111-1111";
	}
	
	/**
	 * Left-pads the hex form to 8 digits and inserts a dash after every four digits counted from
	 * the right: 255 gives "0000-00ff" and -1 gives "ffff-ffff". The eighth digit also adds a
	 * leading dash, which the final check removes.
	 */
	public static String getStringIntegerHexBlocks(int input) {
		String hex = Integer.toHexString(input);

		char[] chars = new char[8-hex.length()];
		Arrays.fill(chars, '0');

		String hex8 = new String(chars) + hex;
		int counter = 0;

		String hex44 = "";
		for (int i = hex8.length()-1; i>=0; i--) {
			counter ++;
			hex44 = hex8.substring(i, i +1) + hex44;
			if (counter == 4) {
				hex44 = "-" + hex44;
				counter = 0;
			}
		}
		if (hex44.startsWith("-")) {
			return hex44.substring(1, hex44.length());
		}

		return  hex44;
	}
}
