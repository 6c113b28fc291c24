package com.valmeto.metadata.sap.bapi.get;

import static org.junit.Assert.assertArrayEquals;

import com.valmeto.metadata.sap.bapi.SAPNativeImpPar;

import org.junit.Test;

/**
 * The rule the read rests on for defaults: quotes and blanks go from both ends, SPACE becomes empty.
 */
public class OptionDeepFetchTest {

	@Test
	public void defaultValuesLoseQuotesAndSpaceBecomesEmpty() {
		String[] raw = {"'X'", "SPACE", " 'A B' ", "''", "SY-DATLO", ""};
		SAPNativeImpPar[] pars = new SAPNativeImpPar[raw.length];
		for (int i = 0; i < raw.length; i++)
			pars[i] = new SAPNativeImpPar("P" + i, "", raw[i], "", "X", "", "", "C", "", "", "");
		// one-letter ABAP types need no dictionary look-up, so no connection
		OptionDeepFetch.prepareScalarParams(null, pars);
		String[] cleaned = new String[raw.length];
		for (int i = 0; i < raw.length; i++)
			cleaned[i] = pars[i].getDef_Val();
		assertArrayEquals(new String[] {"X", "", "A B", "", "SY-DATLO", ""}, cleaned);
	}
}
