package com.fendatia.chesstactic.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the positions of the problem file. Each fen there is hex text: the position, padded
 * with spaces to whole 16-byte blocks and encrypted with AES-128 in CBC mode under this app's key.
 */
public class MCrypt {

	private static final String KEY = "fendatiaTactic16";
	private static final String IV = "chessPosition_iv";

	private final SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES");
	private final IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII));

	/**
	 * Returns the position's bytes, with the padding left on. Text that is not whole blocks of hex
	 * throws IllegalArgumentException.
	 */
	public byte[] decrypt(String hex) {
		if (hex == null || hex.length() == 0 || hex.length() % 32 != 0)
			throw new IllegalArgumentException("not an encrypted position: " + hex);
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not an encrypted position: " + hex);
			data[i] = (byte) (hi * 16 + lo);
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
