/*
 * Holds a page description and shows it as a wrapping label inside a new group that stretches
 * across its parent.
 */
package com.valmeto.designer.client.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class DescriptionModel {
    public String _description;
 
    public DescriptionModel(String description) {
    	this._description = description;
    }
  
	public void Display(Composite composite_main) {

	        Composite composite = new Group(composite_main,SWT.NONE);
	     	    
	        GridLayout layout = new GridLayout(1, false);
	        composite.setLayout(layout);
	        // Set after setLayout but still applied, because the composite keeps this same
	        // GridLayout object and reads it when laying out.
	        layout.marginTop = 2;
	        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
	        composite.setLayoutData(gridData);
	        gridData = new GridData(GridData.FILL_HORIZONTAL);
	    	Label label = new Label(composite, SWT.WRAP|SWT.LEFT);
	    	label.setText(_description);
	    	label.setLayoutData(gridData);
	    	// The label holds this same GridData object, so the 80-pixel height hint takes effect
	    	// although it is set after setLayoutData.
	    	gridData.heightHint=80;
	}
	
	
    private void createLine(Composite parent, int ncol)
	{
		Label label = new Label(parent, 259);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = ncol;
		label.setLayoutData(gridData);
	}
   
}
