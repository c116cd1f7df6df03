/*
 * Checks Utility's standalone helpers and compares each result with a value the test computes
 * itself or with a fixed expected value. The helpers covered are the Unity message sender, byte
 * packing, digests, Hangul syllable handling, date formatting, random numbers, phone number
 * checks, hex blocks, the local address, and the bitmap cache with rotation and EXIF angles.
 * smallHelpers changes the default time zone and restores it in a finally block, so later tests
 * see the original zone.
 */
package com.britezo.newpoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.support.v4.util.LruCache;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityHelpersTest {
	private static String hex(String algorithm, String text) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
		// The width is twice the digest length, for example "%040x" for a 20-byte SHA-1.
		// BigInteger with signum 1 reads the bytes as positive, and the zero padding restores any
		// leading zero bytes that the number drops.
		return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
	}

	@Test
	public void sendMessageGoesToTheSingletonObject() {
		// An activity is set up before sendMessage is used.
		Robolectric.buildActivity(MainActivity.class).setup();
		Utility.sendMessage("OnValue", "7");
		Utility.sendMessage("OnEmpty", null);
		Utility.sendMessage("OnEmpty", "");
		// Both a null and an empty message are expected to arrive as an empty string, hence the
		// trailing space.
		assertEquals(Arrays.asList("__Singletone OnValue 7", "__Singletone OnEmpty ", "__Singletone OnEmpty "),
				UnityLog.messages());
	}

	@Test
	public void bytes() {
		// The int-to-bytes and long-to-bytes helpers write the lowest byte first, so 0x01020304
		// becomes 4, 3, 2, 1.
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, Utility.intToByte(0x01020304));
		assertArrayEquals(new byte[] { 8, 7, 6, 5, 4, 3, 2, 1 }, Utility.longToByte(0x0102030405060708L));
		// Reading goes the other way, with the first byte highest: {1, 2} gives 0x0102, which is
		// 258.
		assertEquals(0x01020304, Utility.byteToInt(new byte[] { 1, 2, 3, 4 }));
		assertEquals(258, Utility.byteToInt(new byte[] { 1, 2 }));
		assertEquals(0x0102030405060708L, Utility.byteToLong(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		assertEquals(258L, Utility.byteToLong(new byte[] { 1, 2 }));
		byte[] data = new byte[6];
		// byteCopy returns the offset after what it copied: 4 bytes at 0 return 4, then 2 bytes at
		// 4 return 6.
		assertEquals(6, Utility.byteCopy(new byte[] { 9, 8 }, data, Utility.byteCopy(new byte[] { 1, 2, 3, 4 }, data, 0)));
		byte[] read = new byte[2];
		// byteReturn reads 2 bytes from offset 4 into read and likewise returns the next offset,
		// 6.
		assertEquals(6, Utility.byteReturn(read, data, 4, 2));
		assertArrayEquals(new byte[] { 9, 8 }, read);
	}

	@Test
	public void hashes() throws Exception {
		// The Korean text checks that SHA1 hashes the UTF-8 bytes of its input.
		assertEquals(hex("SHA-1", "안녕하세요"), Utility.SHA1("안녕하세요"));
		assertEquals(hex("SHA-1", "poker"), Utility.SHA1("poker"));
		assertEquals(hex("SHA-1", "poker"), Utility.sha1Hash("poker"));
		assertEquals(hex("SHA-256", "poker"), Utility.SHA256("poker"));
		// Each byte of this digest is 0x10 or more, so md5's unpadded digits make 32 characters.
		assertEquals(hex("MD5", "poker"), Utility.md5("poker"));
		// Each byte becomes exactly two lowercase digits, so 0 gives 00, 10 gives 0a and -1 gives
		// ff.
		assertEquals("000aff", Utility.convertToHex(new byte[] { 0, 10, -1 }));
	}

	@Test
	public void hangul() throws Exception {
		assertTrue(Utility.isHangul('한'));
		assertFalse(Utility.isHangul('a'));
		assertFalse(Utility.isHangul("한a"));
		assertTrue(Utility.isHangul("한글"));
		// '한' is U+D55C, 10588 past U+AC00. 10588 = 18 × 588 + 4, giving initial 18, medial 0 and
		// final 4, the same triple that split returns below.
		assertEquals(4, Utility.getLastElementCode('한'));
		assertEquals(0, Utility.getLastElementCode("하"));
		assertEquals(-1, Utility.getLastElementCode('a'));
		assertTrue(Utility.hasLastElement("한"));
		assertFalse(Utility.hasLastElement('하'));
		assertEquals('ㄴ', Utility.getFirstElement('나'));
		assertEquals('ㅎ', Utility.getFirstElement("한글"));
		assertEquals('a', Utility.getFirstElement('a'));
		assertArrayEquals(new int[] { 18, 0, 4 }, Utility.split('한'));
		assertArrayEquals(new char[] { '한' }, Utility.combine(Utility.split('한')));
		// The bytes of the EUC-KR encoding, wrongly read as ISO-8859-1, are expected to come back
		// as the original syllable.
		assertEquals("한", Utility.convertCharset(new String("한".getBytes("EUC-KR"), "ISO-8859-1")));
	}

	@Test
	public void smallHelpers() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		try {
			// The expected string runs year, month, day, hour, minute and second in Seoul time,
			// nine hours ahead of UTC, so the same instant gives another string in another zone.
			assertEquals("20240301000000", Utility.parseDate(1709218800000L));
		} finally {
			TimeZone.setDefault(zone);
		}
		for (int i = 0; i < 100; i++) {
			long random = Utility.LongRandom(10, 20);
			// Over 100 draws, the lower bound is included and the upper bound excluded.
			assertTrue(random >= 10 && random < 20);
		}
		assertEquals(0x30, Utility.makeKey(0x10, 0x20));
		assertTrue(Utility.PhoneNumberCheck("01012345678"));
		// A landline such as 02 and a string that is too short both fail; an 11-digit 010 number
		// passes.
		assertFalse(Utility.PhoneNumberCheck("021234567"));
		assertFalse(Utility.PhoneNumberCheck("01"));
		assertEquals("0000-00ab", Utility.getStringIntegerHexBlocks(0xAB));
		// The value is shown as eight hex digits of its unsigned bits, split 4-4, so -1 becomes
		// ffff-ffff.
		assertEquals("ffff-ffff", Utility.getStringIntegerHexBlocks(-1));
		String address = Utility.getLocalIpAddress();
		assertNotNull(address);
		InetAddress local = InetAddress.getByName(address);
		// This relies on the machine running the test having a network interface with a
		// non-loopback address.
		assertFalse(local.isLoopbackAddress());
		assertNotNull(NetworkInterface.getByInetAddress(local));
	}

	@Test
	public void bitmaps() {
		// The cache is replaced with a fresh one of capacity 4 so no earlier test's entries
		// remain.
		Utility.mMemoryCache = new LruCache<String, Bitmap>(4);
		Bitmap first = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		Utility.addBitmapToMemoryCache("card", first);
		Utility.addBitmapToMemoryCache("card", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Adding under a key that is already present is expected to keep the first bitmap.
		assertSame(first, Utility.getBitmapFromMemCache("card"));
		Bitmap rotated = Utility.rotate(first, 90);
		// Rotating a 4×2 bitmap by 90 degrees swaps its sides to 2×4.
		assertEquals(Arrays.asList(2, 4), Arrays.asList(rotated.getWidth(), rotated.getHeight()));
		assertEquals(90, Utility.exifOrientationToDegrees(ExifInterface.ORIENTATION_ROTATE_90));
		assertEquals(180, Utility.exifOrientationToDegrees(ExifInterface.ORIENTATION_ROTATE_180));
		assertEquals(270, Utility.exifOrientationToDegrees(ExifInterface.ORIENTATION_ROTATE_270));
		// An orientation that is a flip, not a rotation, maps to 0 degrees.
		assertEquals(0, Utility.exifOrientationToDegrees(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
	}
}
