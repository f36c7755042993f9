/*
 * Turns a Serializable object graph into one line of Base64 text and back. serialize writes
 * through ObjectOutputStream into memory, and deserialize decodes that text and reads the same
 * graph back.
 */
package com.telnozo.zero.third.menu.logic;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from a Base64 string, so objects can be kept in SharedPreferences.
 */
public class ObjectSerializer {

	public static String serialize(Serializable obj) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bo);
		out.writeObject(obj);
		out.close();
		// NO_WRAP keeps the text free of line breaks, and decode uses the same flag.
		return Base64.encodeToString(bo.toByteArray(), Base64.NO_WRAP);
	}

	public static Object deserialize(String str) throws IOException, ClassNotFoundException {
		// Text that is not valid Base64 makes decode throw IllegalArgumentException, not one of
		// the declared exceptions.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
