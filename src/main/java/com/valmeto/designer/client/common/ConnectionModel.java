/*
 * Holds the description of one connection form, made up of its title, field labels and per-field
 * control types, together with the arrays into which GenericPage.createControl places the widgets
 * it builds. The type predicates tell the page which widget to create for each index. getValue and
 * setValue then read and write the Text or Combo created at that index. Widget arrays are sized
 * from labels, while the page looks up controlType with label indexes, so controlType needs at
 * least as many entries as labels.
 */
package com.valmeto.designer.client.common;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ConnectionModel {
	
	public String  title;
	public String[]  labels;
	public String[]  types;
	public Label[]  _label;
	public Text[]  _text;
	public Combo[]  _combo;
	public ComboViewer[] _comboViewer;
	public Button m_button;
	public Control[] _control;
	public Composite composite_info;
	public IControlType[] _controlType;
	
	public ConnectionModel(String title, String[] labels, IControlType[] controlType) {
		this.title = title;
		this.labels = labels;
		this._controlType = controlType;
		this._label = new Label[labels.length];
		this._text = new Text[labels.length];
		this._combo = new Combo[labels.length];
		// Sized by the control-type count rather than the label count, unlike the other widget
		// arrays.
		this._control = new Control[controlType.length];
		this._comboViewer = new ComboViewer[labels.length];
	}
	
    public boolean isPasswordField(int index) {
    	return (_controlType[index].m_type==IControlType.IType.ePASSWORD);
    }
    
    public boolean isTextField(int index) {
    	// Password fields count as text fields, so they get a Text widget, with the masking style
    	// added by the page.
    	return ((_controlType[index].m_type==IControlType.IType.ePASSWORD)||(_controlType[index].m_type==IControlType.IType.eTEXT));
    }
    public boolean isTextConnectionField(int index) {
    	return (_controlType[index].m_type==IControlType.IType.eTEXTCONNECTION);
    }
    public boolean isComboField(int index) {
    	return (_controlType[index].m_type==IControlType.IType.eCOMBO);
    }
    
    public boolean isComboViewerField(int index) {
    	return (_controlType[index].m_type==IControlType.IType.eCOMBOVIEWER);
    }
    
    /**
     * Prefers the Text at index, then the Combo; returns null when neither was created, as for a
     * combo-viewer field.
     */
    public String getValue(int index)
    {
    	String strVal = null;
    	
    	if (_text[index]  != null) {
    		strVal = _text[index].getText();
    	} else if (_combo[index]  != null) {
    		strVal = _combo[index].getText();
    		
    	}
    		
    	return strVal;
    }
    
    public void setValue(int index, String value)
    {   	
    	if (_text[index]  != null) {
    		_text[index].setText(value);
    	} else if (_combo[index]  != null){
    		_combo[index].setText(value);
  
    	}
    }
    
    /**
     * Replaces a combo's items and selects the first one; does nothing for an index that holds a
     * Text.
     */
    public void setValue(int index, String[] values)
    {   	
    	if (_combo[index]  != null) {
    		_combo[index].setItems(values);
    		_combo[index].select(0);
    	} 
    	
    }
}
