/*
 * Converts a string to int, treating null or empty as 0.
 */
package com.welvozo.shequ.util;

public class FomatUtil
{
	public static int ToInt(String str)
	{
		if (str == null || str.length() == 0)
			return 0;
		return Integer.parseInt(str);
	}
}
