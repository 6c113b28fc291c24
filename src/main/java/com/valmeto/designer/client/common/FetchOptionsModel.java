/*
 * Pairs each fetch option's caption with its tooltip and reserves one button slot per option for
 * the page to fill.
 */
package com.valmeto.designer.client.common;

import org.eclipse.swt.widgets.Button;

public class FetchOptionsModel {
	
	public int m_numOptions;
	public String[] m_option;
	public String[] m_optionComment;
	public Button[] m_optionButton;
	
	public FetchOptionsModel(String[] option, String[]optionComment) {
		m_option = option;
		m_optionComment = optionComment;
		m_numOptions = m_option.length;
		m_optionButton = new Button[m_numOptions];
	}
}
