/*
 * Checks pure helpers and local storage without a server. It covers ParseInt's fallback, each
 * ValidateUtilImpl rule at its edges, and the saved-account table's order, update and delete. It
 * also covers AES-CBC decryption and MD5 hex output. Robolectric supplies the Android classes that
 * the storage and Base64 code need.
 */
package com.evmelor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.evmelor.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void convertIntFallsBackOnNonNumbers() {
		assertEquals(-3, ParseInt.ConvertInt("-3", 0));
		// "1|2" is not a whole integer, so the default comes back rather than a partial parse.
		assertEquals(-1, ParseInt.ConvertInt("1|2", -1));
		assertEquals(-1, ParseInt.ConvertInt("", -1));
		// A null input also yields the default.
		assertEquals(7, ParseInt.ConvertInt(null, 7));
	}

	@Test
	public void inputRulesFollowTheScreensHints() {
		// Both a 9-digit name and an 11-digit phone pass, because the account rule accepts any 5
		// to 16 letters, digits or underscores.
		assertTrue(ValidateUtilImpl.CheckUserName("123456789"));
		assertTrue(ValidateUtilImpl.CheckUserName("13800138000"));
		assertTrue(ValidateUtilImpl.CheckUserName("play_er1"));
		assertFalse(ValidateUtilImpl.CheckUserName("abc"));
		// The characters "@" and "." fall outside the account character set.
		assertFalse(ValidateUtilImpl.CheckUserName("a@b.cn"));
		assertTrue(ValidateUtilImpl.CheckPassword("abc12!"));
		// A space lies outside the printable range 0x21 to 0x7e, while "12345" fails only on
		// length.
		assertFalse(ValidateUtilImpl.CheckPassword("abc 123"));
		assertFalse(ValidateUtilImpl.CheckPassword("12345"));
		assertTrue(ValidateUtilImpl.matchEmail("player@mail.cn"));
		// A domain with no dot before a top-level part of at least two letters is rejected.
		assertFalse(ValidateUtilImpl.matchEmail("player@mail"));
		assertTrue(ValidateUtilImpl.matchPhone("13800138000"));
		assertFalse(ValidateUtilImpl.matchPhone("23800138000"));
		assertTrue(ValidateUtilImpl.CheckQQ("10001"));
		// A leading 0 is refused even at a valid length.
		assertFalse(ValidateUtilImpl.CheckQQ("01234"));
		assertTrue(ValidateUtilImpl.CheckRealName("张三"));
		// Latin letters fall outside the CJK range that the real-name rule accepts.
		assertFalse(ValidateUtilImpl.CheckRealName("Zhang"));
		// Text made only of whitespace counts as empty after trimming.
		assertTrue(ValidateUtilImpl.isEmpty("  "));
		assertFalse(ValidateUtilImpl.isEmpty("a"));
	}

	@Test
	public void savedAccountsListNewestFirstAndUpdateAndDelete() {
		DBUtilImpl db = new DBUtilImpl(RuntimeEnvironment.getApplication());
		db.InsertUser(new UserInfoEntity(1, "older1", CommonUntilImpl.GetMD5Code("pw1"), "t1", "2026-01-01 10:00:00", true));
		db.InsertUser(new UserInfoEntity(2, "newer2", CommonUntilImpl.GetMD5Code("pw2"), "t2", "2026-02-01 10:00:00", true));
		// SelectAll orders rows by login time with the newest first, so the second insert, which
		// has the later time, is at index 0.
		List<UserInfoEntity> all = db.SelectAll();
		assertEquals(2, all.size());
		assertEquals("newer2", all.get(0).UserName);
		assertTrue(db.CheckUserInfoForName("older1"));

		// Giving the older row a later login time and updating it moves it to the top, along with
		// its new password hash.
		UserInfoEntity older = all.get(1);
		older.PassWord = CommonUntilImpl.GetMD5Code("changed");
		older.LoginDate = "2026-03-01 10:00:00";
		db.UpdateUser(older);
		all = db.SelectAll();
		assertEquals("older1", all.get(0).UserName);
		assertEquals(CommonUntilImpl.GetMD5Code("changed"), all.get(0).PassWord);

		// DeleteUsers takes the user id, here 1 for older1.
		db.DeleteUsers(1);
		assertEquals(1, db.SelectAll().size());
		assertFalse(db.CheckUserInfoForName("older1"));
	}

	@Test
	public void desEncryptReadsWhatTheServerEncrypted() throws Exception {
		String key = "0123456789abcdef", iv = "fedcba9876543210";
		// Produces ciphertext with AES/CBC/PKCS5Padding and Base64 DEFAULT, which desEncrypt must
		// reverse using the same key and IV.
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		// Chinese characters in the text check that the UTF-8 bytes survive the round trip.
		String sent = Base64.encodeToString(c.doFinal("1|中文|2".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
		assertEquals("1|中文|2", AESCode.desEncrypt(sent, key, iv));
		// Input that is not valid Base64 gives an empty string instead of an exception.
		assertEquals("", AESCode.desEncrypt("not base64 !", key, iv));
		// GetMD5Code returns the digest as 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUntilImpl.GetMD5Code("abc"));
	}
}
