/*
 * Builds the 36 loan-term labels once, when the class loads; Mouth[i] reads i+1 months.
 */
package com.hr.id.constants;

public class Constants {

	// 借款期限：1个月到36个月
	public static final String[] Mouth = new String[36];
	static {
		for (int i = 0; i < Mouth.length; i++)
			Mouth[i] = (i + 1) + "个月";
	}
}
