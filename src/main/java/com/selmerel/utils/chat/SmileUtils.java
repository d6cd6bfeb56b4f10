/*
 * Maps the bracketed text codes of chat emoticons to drawable resource ids. Three public arrays
 * define the codes, and a static initializer pairs index i of each array with the drawable
 * numbered i+1 of the matching set, which gives 46 distinct keys. getResId needs a code for which
 * containsKey returns true.
 */
package com.selmerel.utils.chat;

import com.selmerel.easmartpower.R;

import java.util.HashMap;
import java.util.Map;

public class SmileUtils {
	public static final int NUMPERPAGE = 8;
	/**
	 * The order of each array matters, because a code's position decides which numbered drawable
	 * it is mapped to below.
	 */
	public static final String[] chat_ae = {"[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]"};
	public static final String[] chat_7gilr = {"[:$]", "[:(]", "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]"};
	/**
	 * Thirty codes, mapped in order to chat_rabbit_1 through chat_rabbit_30.
	 */
	public static final String[] chat_rabbit = {"[<o)]", "[|-)]", "[*-)]", "[:-#]", "[:-*]", "[^o)]", "[8-)]", "[(|)]",
			"[(u)]", "[(S)]", "[(*)]", "[(#)]", "[(R)]", "[({)]", "[(})]", "[(k)]",
			"[(F)]", "[(W)]", "[(D)]", "[(:a)]", "[(:b)]", "[(:c)]", "[(:d)]",
			"[(:e)]", "[(:f)]", "[(:g)]", "[(:h)]", "[(:i)]", "[(:j)]", "[(:k)]"};


	/**
	 * Filled once when the class loads and not changed by any method here, so lookups need no
	 * setup call.
	 */
	private static final Map<String, Integer> emoticons = new HashMap<String, Integer>();

	static {
		// No key repeats across the three arrays, so no put overwrites an earlier entry.
		emoticons.put(chat_ae[0], R.drawable.chat_ae_1);
		emoticons.put(chat_ae[1], R.drawable.chat_ae_2);
		emoticons.put(chat_ae[2], R.drawable.chat_ae_3);
		emoticons.put(chat_ae[3], R.drawable.chat_ae_4);
		emoticons.put(chat_ae[4], R.drawable.chat_ae_5);
		emoticons.put(chat_ae[5], R.drawable.chat_ae_6);
		emoticons.put(chat_ae[6], R.drawable.chat_ae_7);
		emoticons.put(chat_ae[7], R.drawable.chat_ae_8);

		emoticons.put(chat_7gilr[0], R.drawable.chat_7gilr_1);
		emoticons.put(chat_7gilr[1], R.drawable.chat_7gilr_2);
		emoticons.put(chat_7gilr[2], R.drawable.chat_7gilr_3);
		emoticons.put(chat_7gilr[3], R.drawable.chat_7gilr_4);
		emoticons.put(chat_7gilr[4], R.drawable.chat_7gilr_5);
		emoticons.put(chat_7gilr[5], R.drawable.chat_7gilr_6);
		emoticons.put(chat_7gilr[6], R.drawable.chat_7gilr_7);
		emoticons.put(chat_7gilr[7], R.drawable.chat_7gilr_8);

		emoticons.put(chat_rabbit[0], R.drawable.chat_rabbit_1);
		emoticons.put(chat_rabbit[1], R.drawable.chat_rabbit_2);
		emoticons.put(chat_rabbit[2], R.drawable.chat_rabbit_3);
		emoticons.put(chat_rabbit[3], R.drawable.chat_rabbit_4);
		emoticons.put(chat_rabbit[4], R.drawable.chat_rabbit_5);
		emoticons.put(chat_rabbit[5], R.drawable.chat_rabbit_6);
		emoticons.put(chat_rabbit[6], R.drawable.chat_rabbit_7);
		emoticons.put(chat_rabbit[7], R.drawable.chat_rabbit_8);
		emoticons.put(chat_rabbit[8], R.drawable.chat_rabbit_9);
		emoticons.put(chat_rabbit[9], R.drawable.chat_rabbit_10);
		emoticons.put(chat_rabbit[10], R.drawable.chat_rabbit_11);
		emoticons.put(chat_rabbit[11], R.drawable.chat_rabbit_12);
		emoticons.put(chat_rabbit[12], R.drawable.chat_rabbit_13);
		emoticons.put(chat_rabbit[13], R.drawable.chat_rabbit_14);
		emoticons.put(chat_rabbit[14], R.drawable.chat_rabbit_15);
		emoticons.put(chat_rabbit[15], R.drawable.chat_rabbit_16);
		emoticons.put(chat_rabbit[16], R.drawable.chat_rabbit_17);
		emoticons.put(chat_rabbit[17], R.drawable.chat_rabbit_18);
		emoticons.put(chat_rabbit[18], R.drawable.chat_rabbit_19);
		emoticons.put(chat_rabbit[19], R.drawable.chat_rabbit_20);
		emoticons.put(chat_rabbit[20], R.drawable.chat_rabbit_21);
		emoticons.put(chat_rabbit[21], R.drawable.chat_rabbit_22);
		emoticons.put(chat_rabbit[22], R.drawable.chat_rabbit_23);
		emoticons.put(chat_rabbit[23], R.drawable.chat_rabbit_24);
		emoticons.put(chat_rabbit[24], R.drawable.chat_rabbit_25);
		emoticons.put(chat_rabbit[25], R.drawable.chat_rabbit_26);
		emoticons.put(chat_rabbit[26], R.drawable.chat_rabbit_27);
		emoticons.put(chat_rabbit[27], R.drawable.chat_rabbit_28);
		emoticons.put(chat_rabbit[28], R.drawable.chat_rabbit_29);
		emoticons.put(chat_rabbit[29], R.drawable.chat_rabbit_30);

	}

	/**
	 * Matches only the exact code with its brackets: "[:D]" is found, but ":D" is not.
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

	/**
	 * Map.get returns null for an unknown code, and unboxing that null to int throws
	 * NullPointerException, so check containsKey first.
	 */
	public static int getResId(String key) {
		return emoticons.get(key);
	}
}
