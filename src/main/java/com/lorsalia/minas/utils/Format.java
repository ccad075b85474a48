/*
 * Formats amounts with Brazilian Portuguese separators, keeping at most two decimals.
 */
package com.lorsalia.minas.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Format {

	/**
	 * For example, 1234.5 becomes 1.234,5 and 1000 becomes 1.000.
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("#,##0.##", new DecimalFormatSymbols(new Locale("pt", "BR")));

	public static String format(double value) {
		return FORMAT.format(value);
	}

}
