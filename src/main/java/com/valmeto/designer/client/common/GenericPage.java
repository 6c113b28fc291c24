/*
 * Builds a two-part wizard page for connecting to SAP: a left column of option buttons above an
 * image, and a right-hand stack holding one connection form per option, drawn from the PageInfo's
 * description and connection models. Pressing an option button brings its form to the top of the
 * stack. Each form's connect button, and the Enter key in its text fields, call the subclass's
 * doButtonAction with that form's index. getValue and setValue reach the widgets through the
 * models by form index, and updateStatus shows errors and decides whether the page is complete.
 * createControl wires exactly two options, so PageInfo must supply at least two connection and two
 * description models.
 */
package com.valmeto.designer.client.common;

import com.valmeto.designer.client.bapi.Messages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class GenericPage extends WizardPage  {

    /**
     * Supplies the title, description and per-option models; its models and _descModels arrays are
     * indexed by the same option number.
     */
    PageInfo _pageInfo;
    Composite composite_mainstack;
    /**
     * One composite per fetch option; the StackLayout shows only its topControl.
     */
    Composite [] composite_main;
    StackLayout stklayout;
	private Shell m_Shell;
	private Button button_Connect;
	

	/**
	 * Called with the index of the form whose connect button was pressed or whose text field
	 * received Enter.
	 */
	public abstract void doButtonAction(int modelIndex);
	    
	public GenericPage(PageInfo pageInfo) {
		// "Connect URL" is the page name handed to WizardPage; the visible title and description
		// come from pageInfo.
		super("Connect URL");
	    _pageInfo = pageInfo;
		setTitle(_pageInfo.title);
		setDescription(_pageInfo.descr);
	}
  
	/**
	 * pageindex picks the connection model and valueindex the field inside it; the result is null
	 * when that field has no Text or Combo.
	 */
	public String getValue(int pageindex, int valueindex)
	{
		return _pageInfo.models[pageindex].getValue(valueindex);
	}
	
	public void setValue(int pageindex, int valueindex, String value)
	{
		_pageInfo.models[pageindex].setValue(valueindex, value);
	}
	
	public void setValue(int pageindex, int valueindex, String[] values)
	{
		_pageInfo.models[pageindex].setValue(valueindex, values);		
	}
	
	/**
	 * This method is used to draw this Wizard Page and Controls
	 */
	@Override
	public void createControl(Composite parent) {
		// The page stays incomplete until updateStatus is called with a null message.
		setPageComplete(false);
		m_Shell = parent.getShell();
	
		//Top level composite
		FetchOptionsModel fetchOptions = new FetchOptionsModel(new String[] {Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_CONNECTSTRING"),Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_HOSTNAME")},
															   new String[] {Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_CONNECTSTRING_TOOLTIP"),Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_HOSTNAME_TOOLTIP")} ); 
		
		ConnectionModel[] models = _pageInfo.models;
		
		Composite composite_outer = new Composite(parent,SWT.NO_SCROLL);
    	GridLayout layout = new GridLayout(2, false);
    	composite_outer.setLayout(layout);
    	GridData gridData = new GridData(GridData.FILL_BOTH);
    	composite_outer.setLayoutData(gridData);
    	
    	Group composite_left = new Group(composite_outer,SWT.BORDER);
	    layout = new GridLayout(1, false);
		composite_left.setLayout(layout);
	    gridData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING);
		composite_left.setLayoutData(gridData);
		// The width hint still counts after setLayoutData, since the group keeps this GridData
		// object.
		gridData.widthHint=100;
		GridData optionData = new GridData(GridData.FILL_HORIZONTAL);
		// Shared by both option buttons, so they fill the same width and get the same 50-pixel
		// height.
		optionData.heightHint = 50;
		for (int op=0; op<fetchOptions.m_numOptions; ++op) {
			fetchOptions.m_optionButton[op] = new Button(composite_left, SWT.PUSH );
			fetchOptions.m_optionButton[op].setText(fetchOptions.m_option[op]);
			fetchOptions.m_optionButton[op].setToolTipText(fetchOptions.m_optionComment[op]);
			fetchOptions.m_optionButton[op].setLayoutData(optionData);
		}
	
 	    Label image = new Label(composite_left, SWT.NONE);
	    gridData = new GridData(GridData.FILL_BOTH);
	    image.setLayoutData(gridData);  
	    // Loaded through the class loader, so the image must be on the classpath under images/.
	    image.setImage(new Image(m_Shell.getDisplay(), this.getClass().getClassLoader().getResourceAsStream("images/databaseconnect.bmp")));
			
	    gridData = new GridData( GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING );
	    // Later filled with one composite per option, of which only topControl is visible.
	    composite_mainstack = new Composite(composite_outer,SWT.NONE);
	    stklayout = new StackLayout();
	    composite_mainstack.setLayout(stklayout);
	    composite_mainstack.setLayoutData(gridData);
	    	
		composite_main = new Composite[fetchOptions.m_numOptions];
		
    	for (int i = 0; i<fetchOptions.m_numOptions; i++){
    		//Each option composite
    		composite_main[i] = new Composite(composite_mainstack,SWT.NULL);
        	layout = new GridLayout(1, false);
        	
        	composite_main[i].setLayout(layout);
    		
        	//Load Page Description
    		_pageInfo._descModels[i].Display(composite_main[i]);
    		
    		//Connect to BAPI
    		Group composite_content = new Group(composite_main[i],SWT.NULL);
    		composite_content.setText("Connect To SAP");
            gridData = new GridData(GridData.FILL_HORIZONTAL);
        	layout = new GridLayout(2, false);
        	layout.horizontalSpacing = 40;
        	composite_content.setLayout(layout);
        	composite_content.setLayoutData(gridData);
 	    
    		// labelData (90 wide) is shared by all labels and plain text fields of this form,
    		// textLabelData (180 wide) by combos and connection text fields.
    		GridData labelData = new GridData(GridData.GRAB_HORIZONTAL);
    	    labelData.widthHint = 90;
    	    
    	  	GridData textLabelData = new GridData(GridData.GRAB_HORIZONTAL);
    	    textLabelData.widthHint = 180;
    	    
    		{
    			// Stored on the model, so each model refers to the container of its own field
    			// widgets.
    			models[i].composite_info = new Composite(composite_content,SWT.NULL);
    			layout = new GridLayout(2, false);
       			models[i].composite_info.setLayout(layout);
    			gridData = new GridData(GridData.FILL_HORIZONTAL);
    			models[i].composite_info.setLayoutData(gridData);
    			//Create all the labels,texts and comboboxes relevant
    	     	for (int j = 0; j<models[i].labels.length;j++) {
    	        	models[i]._label[j] = new Label(models[i].composite_info, SWT.LEFT);
    	        	models[i]._label[j].setText(models[i].labels[j]);
    	        	models[i]._label[j].setLayoutData(labelData);
    	        	int controlStyle = SWT.LEFT|SWT.BORDER; 
    	         	        	
    	         	// Masking is added before the widget is created, because SWT styles are fixed
    	         	// at construction.
    	         	if (models[i].isPasswordField(j)) { 
    	        		controlStyle |= SWT.PASSWORD;
    	        	}
    	
    	        		
    	         						    	     		
    	        	// ePASSWORD and eTEXT fields get a Text; the style chosen above decides
    	        	// whether the input is masked.
    	        	if (models[i].isTextField(j)) {
    	        		models[i]._text[j] = new Text(models[i].composite_info, controlStyle);
    	        		models[i]._text[j].selectAll();
    	        		models[i]._text[j].setLayoutData(labelData);
    	            
    	        		// A limit of zero or less is skipped, leaving the widget's default limit.
    	        		if (models[i]._controlType[j].m_MaxChars > 0)
    	        			models[i]._text[j].setTextLimit(models[i]._controlType[j].m_MaxChars);
    	            	
    	            	//Listeners
    	        		models[i]._text[j].addFocusListener(new FocusAdapter() {
    	        			// Selecting all on focus lets typing replace the whole previous value.
    	        			public void focusGained(FocusEvent e) {
    	        				try {
    	        					Text temp = (Text)e.getSource();
    	        					temp.selectAll();
    	        				}
    	        				catch (ClassCastException f) {
    	        					// what do we do if not got the correct textfield ?
    	        					
    	        				}
    	        			}
    	        		});
    	        		
    	        		// Enter in this field runs doButtonAction for form i.
    	        		addKeyListener(models[i]._text[j],i); 
    	        		
    	        		if (models[i]._controlType[j].m_isOnlyNumbers) {
    	        			// Numeric-only fields also get a verify listener that drops non-digit
    	        			// characters.
    	        			allowOnlyNumericData(models[i]._text[j],i);
    	        		}
    	        		
    	        	} else if (models[i].isComboField(j)) {
    	        		// Read-only, so the user can only pick among items supplied later through
    	        		// setValue with a String array.
    	        		models[i]._combo[j] = new Combo(models[i].composite_info, SWT.DROP_DOWN|SWT.READ_ONLY|SWT.SIMPLE);
    	        		models[i]._combo[j].select(0);
    	        		models[i]._combo[j].setLayoutData(textLabelData);
    	        	//TextConnection type
    	        	} else if (models[i].isTextConnectionField(j)) {
    	        		// Connection text fields get the wider layout data but no text limit and
    	        		// no digit filter.
    	        		models[i]._text[j] = new Text(models[i].composite_info, controlStyle);
    	        		models[i]._text[j].selectAll();
    	        		models[i]._text[j].setLayoutData(textLabelData);
    	        			
    	        		//Listeners
    	        		models[i]._text[j].addFocusListener(new FocusAdapter() {
    	        			public void focusGained(FocusEvent e) {
    	        				try {
    	        					Text temp = (Text)e.getSource();
    	        					temp.selectAll();
    	        				}
    	        				catch (ClassCastException f) {
    	        					// what do we do if not got the correct textfield ?
    	        					
    	        				}
    	        			}
    	        		});
    	        		addKeyListener(models[i]._text[j],i); 
    	        	}
    	    	}
    		    		
    			//Connect Button
    			models[i].m_button = new Button(composite_content, SWT.PUSH );
    			GridData buttonData = new GridData(GridData.GRAB_HORIZONTAL );
    			buttonData.widthHint = 60;
    			buttonData.heightHint = 55;
    		    // Each form's button gets its own Image created from the same classpath resource.
    		    Image connectImage = new Image(m_Shell.getDisplay(), this.getClass().getClassLoader().getResourceAsStream("images/connect.bmp"));
    		    
    		    models[i].m_button.setImage(connectImage);
    		     
    		    models[i].m_button.setLayoutData(buttonData); 
    		   
    		}
    		
    	}
    	// The first option's form is the one shown when the page opens.
    	stklayout.topControl = composite_main[0];
       	setControl(composite_mainstack); 
       	
		// Each option button raises its form and lays the stack out again so that the change is
		// drawn.
		fetchOptions.m_optionButton[0].addListener(SWT.Selection, new Listener() {	
			public void handleEvent (Event e) {
				stklayout.topControl = composite_main[0];
				composite_mainstack.layout();
			}
		});
		
		fetchOptions.m_optionButton[1].addListener(SWT.Selection, new Listener() {
			public void handleEvent (Event e) {
				stklayout.topControl = composite_main[1];
				composite_mainstack.layout();
			}
		});		
		
		// Each connect button passes its own form index, the same index its Enter key uses.
		models[0].m_button.addListener(SWT.Selection, new Listener() {
			public void handleEvent (Event e) {
				doButtonAction(0);	
			}
		});
		
		models[1].m_button.addListener(SWT.Selection, new Listener() {
			public void handleEvent (Event e) {
				doButtonAction(1);	
			}
		});

		
    	// This last call makes composite_outer the page's control, replacing the
    	// composite_mainstack set above.
    	setControl(composite_outer);
	}
 	   
	public void addKeyListener(Control control, int index) {
		
		// Copied to a final local so the anonymous listener can capture the form index.
		final int model_num = index;
		
		// Only Text controls get the listeners; other controls are left as they are.
		if(control instanceof Text) {
						
			// Return would otherwise go to the dialog's default button and never reach keyPressed.
			control.addTraverseListener(e -> e.doit = e.detail != SWT.TRAVERSE_RETURN && e.doit);
			control.addKeyListener(new KeyListener() {
						
				public void keyReleased(KeyEvent e ) {
					
				}
						
				public void keyPressed(KeyEvent e) {
					
					int keyCode = e.keyCode;
					// Both the main Enter key and the keypad Enter key trigger the form's action.
					if ((keyCode == SWT.CR) || (keyCode == SWT.KEYPAD_CR))
					{
					  doButtonAction(model_num);
					}
				}
			});			
		}
	}
	

	public void allowOnlyNumericData(Control control, int index) {
		
		if(control instanceof Text) {
			Text textControl = (Text)control;
					
			textControl.addVerifyListener(new VerifyListener() {
			      public void verifyText(VerifyEvent e) {
				  		  
			    	//Allow Backspace, DEL  
			    	switch (e.keyCode) {
				    	// Backspace and Delete are let through before the digit test, since their
				    	// character is not a digit.
				    	case SWT.BS:           // Backspace
				    	case SWT.DEL:          // Delete
				      return;
			    	}
			    	
				    String digitPattern = "[0-9]";
				    // Only the single typed character is tested: '7' passes, while 'a' sets doit
				    // to false and the edit is dropped.
				    String newChar = ""+e.character;
				    if(!newChar.matches(digitPattern)) {
				      e.doit = false;    // disallow the action
				    }
			      }
			    });
			}
	}
	/**
	 * Adds a label with style 259 spanning ncol grid columns across the full width.
	 */
	private void createLine(Composite parent, int ncol)
	{
		Label label = new Label(parent, 259);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = ncol;
		label.setLayoutData(gridData);
	}
	
	/**
	 * A non-null message opens an error dialog and marks the page incomplete; null marks it
	 * complete without a dialog.
	 */
	protected void updateStatus(String message){
		if (message!= null)
			MessageDialog.openError(m_Shell, "Error", message);
		
	    setPageComplete (message == null); 
	}
}
