/*
 * Stores string pairs in a private SharedPreferences file, with both key and value DES-encrypted
 * and Base64-encoded. The constructor derives one key from cryptoKey, builds an encrypting and a
 * decrypting cipher from it, and opens the preferences file; every other method needs that setup
 * to have succeeded. Save, Load, Delete and Contains never look up a plain key. They encrypt it
 * first and use the result as the stored name, so lookups depend on the same key text always
 * encrypting to the same output.
 */
package com.soldelin.core.frontend.securedata;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecurePreferences {
	private static String cryptoKey = "YOUR_CRYPTO_KEY";
	private static String preferencesName = "com.soldelin.secureData";

	private DESKeySpec keySpec;
	private SecretKeyFactory keyFactory;
	private SecretKey key;
	private Cipher cipherEncrypt, cipherDecrypt;

	private SharedPreferences preferences;

	public SecurePreferences(Context context) throws Exception
	{
			try
			{
				keySpec = new DESKeySpec(cryptoKey.getBytes("UTF-8"));

				keyFactory = SecretKeyFactory.getInstance("DES");
				key = keyFactory.generateSecret(keySpec);

				cipherEncrypt = Cipher.getInstance("DES");
				cipherEncrypt.init(Cipher.ENCRYPT_MODE, key);

				cipherDecrypt = Cipher.getInstance("DES");
				cipherDecrypt.init(Cipher.DECRYPT_MODE, key);

				preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

			}
			catch (Exception e)
			{
				// Any setup failure is rethrown as a plain Exception with the same message,
				// keeping the original as the cause.
				throw new Exception(e.getMessage(), e);
			}
	}

	public void Save(String key, String value) throws Exception
	{
		String encryptedKey = Encrypt(key);
		SharedPreferences.Editor editor = preferences.edit();
		// A null value removes the entry instead of storing it, so Save(key, null) acts like
		// Delete.
		if (value == null)
		{
			editor.remove(encryptedKey);
		}
		else
		{
			String encryptedValue = Encrypt(value);
			editor.putString(encryptedKey, encryptedValue);
		}
		// commit writes synchronously and reports success; false is turned into an exception so
		// callers can't miss a failed write.
		boolean succeeded = editor.commit();
		if (!succeeded)
		{
			throw new Exception("Commit failed");
		}
	}

	public String Load(String key) throws Exception
	{
		Log.d("test", "load1");
		String encryptedKey = Encrypt(key);
		Log.d("test", "load2");
		if (preferences.contains(encryptedKey))
		{
			Log.d("test", "load3");
			String encryptedValue = preferences.getString(encryptedKey, "");
			return Decrypt(encryptedValue);
		}
		Log.d("test", "load4");
		// A missing key and a stored empty string both give an empty string; Contains tells them
		// apart.
		return "";
	}

	public void Delete(String key) throws Exception
	{
		SharedPreferences.Editor editor = preferences.edit();
		String encryptedKey = Encrypt(key);
		editor.remove(encryptedKey);
		boolean succeeded = editor.commit();
		if (!succeeded)
		{
			throw new Exception("Commit failed");
		}
	}

	public boolean Contains(String key) throws Exception
	{
		String encryptedKey = Encrypt(key);
		return preferences.contains(encryptedKey);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private String Encrypt(String value) throws Exception
	{
		byte[] bytes = value.getBytes("UTF-8");
		// NO_WRAP keeps the Base64 text on one line, and Decrypt must use the same flag to read it
		// back.
		String encrypted = Base64.encodeToString(cipherEncrypt.doFinal(bytes), Base64.NO_WRAP);
		return encrypted;
	}
	@TargetApi(Build.VERSION_CODES.FROYO)
	private String Decrypt(String value) throws Exception
	{

		byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
		String decrypted = new String(cipherDecrypt.doFinal(bytes));
		return decrypted;
	}

}
