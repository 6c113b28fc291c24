/*
 * Describes a filter form: its title, labels, a given number of text fields, one combo per list of
 * combo values and one button per caption. It reads back entered values by control type and index.
 */
package com.valmeto.designer.client.common;

import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class FilterModel {
	
	public String  title;
	public String[]  labels;
	public Label[]  _label;
	public Text[]  _text;
	public Combo[] _combo;
	public String[] _button_Text;
	public Button[] _button;
	public Composite m_parent;
	public List<String[]> _combo_Text;
	public int m_EntriesPerRow;
	
	public FilterModel(String title, String[] labels, int numTextField, List<String[]> lComboValues, String[] buttonText, int entries) {
		this.title = title;
		this.labels = labels;
		this._label = new Label[labels.length];
		this._text = new Text[numTextField];
		this._combo= new Combo[lComboValues.size()];
		this._combo_Text = lComboValues;
		this._button_Text = buttonText;
		this._button = new Button[_button_Text.length];
		this.m_EntriesPerRow = entries;
	}
    	
    /**
     * For eTEXT, a null Text at index falls through into the eCOMBO case, and the combo at the
     * same index is read instead; any other control type, or no widget, returns null.
     */
    public String getValue(int index, IControlType.IType controlType)
    {
    	switch (controlType){
	    	case eTEXT:{
	    		if (_text[index]  != null) {
	        		return _text[index].getText();  
	        	}    		
	    	}
	    	
	    	case eCOMBO:{
	    		if (_combo[index]  != null) {
	        		return _combo[index].getText(); 
	        	} 
	    	}	
    	}
    	return null;
    }
}
