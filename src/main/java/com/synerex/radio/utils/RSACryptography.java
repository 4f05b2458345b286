/*
 * Converts between strings and RSA ciphertext using PKCS#1 v1.5 padding, with Base64 on the
 * encrypted side. Decryption uses the public key saved as Base64 X.509 text in RadioData, so
 * RadioData.init or savePublickey must run first. Encryption reads a PKCS#8 private key from a DER
 * file. Both entry points print and swallow every exception and return null instead.
 */
package com.synerex.radio.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACryptography {
	private final static String ALGORITHM = "RSA";
	private final static String MODE_CYPTO = "RSA/ECB/PKCS1Padding";
	/**
	 * Decodes the Base64 input, decrypts it with the stored public key and reads the result as
	 * UTF-8. Returns null when no key is saved or any step fails.
	 */
	public static String decryptWithPublicKey(Context context, String encryptData){
		String decrypt=null;
		try {
			PublicKey publicKey = readPublicKeyFromFile(context);
			if (publicKey != null){
				Cipher cipher = Cipher.getInstance(MODE_CYPTO);
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				
				byte[] cipherData = cipher.doFinal(Base64Coder.decode(encryptData));
				 decrypt = new String(cipherData, "UTF-8");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}
	
	/**
	 * Parses the key string held in RadioData, not a file. Returns null when none is saved, and
	 * throws if the Base64 text is not a valid X.509 key.
	 */
	public static PublicKey readPublicKeyFromFile(Context context) throws Exception {
		String pk = RadioData.getInstance().publicKey;
		if(pk == null)
			return null;
		byte[] encodedPublicKey = Base64Coder.decode(pk);
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
		KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
		PublicKey pbk = kf.generatePublic(publicKeySpec);

		return pbk;
	}

	public static PrivateKey readPrivateKeyFromFile(Context context, String keyFileName) throws Exception {
		File file = new File(keyFileName);
		FileInputStream fis = new FileInputStream(file);
		DataInputStream dis = new DataInputStream(fis);
		// The buffer is sized to the whole file, so the file must hold exactly one DER-encoded
		// PKCS#8 key.
		byte[] encodedPrivateKey = new byte[(int) file.length()];
		dis.readFully(encodedPrivateKey);
		dis.close();
		
		PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
		KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
		return kf.generatePrivate(privateKeySpec);


	}
	public static String encryptWithPrivateKey(Context context, String paintext){

		String result = null;
		try {
			PrivateKey privateKey = readPrivateKeyFromFile(context,"/mnt/sdcard/data/private_key.der");


			Cipher cipher = Cipher.getInstance(MODE_CYPTO);
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			// With PKCS#1 padding the input can be at most the key size in bytes minus 11, e.g.
			// 245 bytes for a 2048-bit key. Longer text makes doFinal throw, and the method
			// returns null. The bytes come from the platform default charset.
			byte[] cipherData = cipher.doFinal(paintext.getBytes());
			result = new String(Base64Coder.encode(cipherData));

		}catch (Exception ex){
			ex.printStackTrace();
		}
		return result;
	}

	public static String getPlainText() {
		return null;
	}
}
