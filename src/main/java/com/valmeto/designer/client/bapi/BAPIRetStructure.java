/*
 * Builds a panel for picking a BAPI return structure, its status and text fields, and the warning,
 * error and abort indicators, and moves those values between the widgets and a BAPICustomMetadata
 * record. createDialogArea must run first: it builds six controls through a ConnectionModel
 * (combos at 0-2, text fields at 3-5) and then wires providers and listeners. setInput then loads
 * an object and selects its saved customization, its standard return parameter, or "None".
 * Choosing a structure makes it the input of the two field combos and preselects a field. onApply
 * stores the result in the ICSClient's customized-object map, while okPressed copies it into a
 * record the caller passes in.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.ConnectionModel;
import com.valmeto.designer.client.common.IControlType;
import com.valmeto.designer.client.common.IControlType.IType;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Panel for choosing the return structure of a BAPI and its status and text
 * fields and status indicators.
 */

public class BAPIRetStructure {
	/**
	 * The object being edited; it is the input of the structure combo and the key used in the
	 * customized-object map.
	 */
	private IObject m_object;
	/**
	 * Built by createDialogArea; each panel has its own.
	 */
	private ConnectionModel _model;
	/**
	 * Set only by the three-argument constructor; onApply reads it, okPressed does not.
	 */
	private ICSClient m_icsClient;
	/**
	 * Saved customization for m_object, or null; onApply uses it to choose between updating a
	 * record and creating one.
	 */
	private BAPICustomMetadata m_data;
	private Shell m_shell;
	/**
	 * When true, an Apply button is created and tracks the enable state of the other controls.
	 */
	private boolean m_bApply;

	public BAPIRetStructure(ICSClient icsClient, Shell shell, boolean bApply) {
		m_shell = shell;
		m_icsClient = icsClient;
		m_bApply = bApply;
	}

	/**
	 * Leaves m_icsClient unset.
	 */
	public BAPIRetStructure(Shell shell, boolean bApply) {
		m_shell = shell;
		m_bApply = bApply;
	}

	protected Composite createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout gridLayout1 = new GridLayout(2, false);
		composite.setLayout(gridLayout1);
		gridLayout1.horizontalSpacing = 30;
		composite.setLayoutData(gridData1);
		// Width 130 is used for labels and indicator fields and 150 for the combos. Each control
		// gets its own copy through GridDataFactory.copyData, because SWT does not allow one
		// GridData to be shared by several controls.
		GridData control = new GridData(GridData.GRAB_HORIZONTAL);
		control.widthHint = 130;
		GridData control1 = new GridData(GridData.GRAB_HORIZONTAL);
		control1.widthHint = 150;
		_model = new ConnectionModel(
				Messages.getString("BAPIRetStructure.TITLE_RET_STRUCT"),
				new String[] {
						Messages.getString("BAPIRetStructure.LBL_RET_STRUCT"),
						Messages.getString("BAPIRetStructure.LBL_STATUS_FIELD"),
						Messages.getString("BAPIRetStructure.LBL_TEXT_FIELD"),
						Messages.getString("BAPIRetStructure.LBL_INDICATOR_WARNING"),
						Messages.getString("BAPIRetStructure.LBL_INDICATOR_ERROR"),
						Messages.getString("BAPIRetStructure.LBL_INDICATOR_ABORT") },
				new IControlType[] {
						new IControlType(IType.eCOMBOVIEWER, 0, false),
						new IControlType(IType.eCOMBOVIEWER, 0, false),
						new IControlType(IType.eCOMBOVIEWER, 0, false),
						new IControlType(IType.eTEXT, 0, false),
						new IControlType(IType.eTEXT, 0, false),
						new IControlType(IType.eTEXT, 0, false) });
		_model.composite_info = new Composite(composite, SWT.NONE);
		GridLayout gridLayout2 = new GridLayout(2, false);
		_model.composite_info.setLayout(gridLayout2);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);

		_model.composite_info.setLayoutData(gridData2);

		// Creates one label and one control for each model entry, in the same index order as the
		// control types. Later methods rely on combos at 0-2 and text fields at 3-5.
		for (int i = 0; i < _model.labels.length; i++) {
			_model._label[i] = new Label(_model.composite_info, SWT.LEFT);
			_model._label[i].setText(_model.labels[i]);
			_model._label[i].setLayoutData(GridDataFactory.copyData(control));

			int style = SWT.LEFT | SWT.BORDER;
			if (_model.isPasswordField(i)) {
				style |= SWT.PASSWORD;
			}
			if (_model.isTextField(i)) {
				_model._text[i] = new Text(_model.composite_info, style);
				_model._text[i].selectAll();
				_model._text[i].setLayoutData(GridDataFactory.copyData(control));
				// A limit of zero or less leaves the field unbounded.
				if (_model._controlType[i].m_MaxChars > 0) {
					_model._text[i].setTextLimit(_model._controlType[i].m_MaxChars);
				}
			} else if (_model.isComboViewerField(i)) {

				// READ_ONLY lets the user pick only entries the content provider offers.
				_model._comboViewer[i] = new ComboViewer(_model.composite_info,
						SWT.DROP_DOWN | SWT.SIMPLE | SWT.READ_ONLY);
				_model._comboViewer[i].getCombo().setLayoutData(GridDataFactory.copyData(control1));
			} else if (_model.isTextConnectionField(i)) {
				_model._text[i] = new Text(_model.composite_info, style);
				_model._text[i].selectAll();
				_model._text[i].setLayoutData(GridDataFactory.copyData(control1));
			}

		}


		if (m_bApply) {
			_model.m_button = new Button(composite, SWT.PUSH);
			_model.m_button.setText(Messages.getString("BAPIRetStructure.LBL_APPLY")); //$NON-NLS-1$
			GridData gridData3 = new GridData(GridData.GRAB_HORIZONTAL);
			gridData3.widthHint = 80;
			gridData3.heightHint = 40;
			_model.m_button.setLayoutData(gridData3);
		}

		// Runs after the widgets exist. Providers must be in place before setInput hands any
		// element to a viewer.
		initialize();
		return composite;
	}

	public void initialize() {
		RegisterViewers();
		RegisterListeners();
	}

	public void setInput(IObject objParam, BAPICustomMetadata data) {
		m_data = null;
		m_object = null;

		m_object = objParam;
		m_data = data;
		// Clears the previous object's field combos and indicators before anything new is loaded.
		clearAll();
		if (m_object != null) {
			// Enables the controls before InitParameters, because InitReturnStructure may lock
			// them again.
			EnableStandardParams();
			// Must come before InitParameters: a JFace viewer can only select elements that its
			// content provider has listed for the current input.
			_model._comboViewer[0].setInput(m_object);
			InitParameters();
		} else {
			DisableStandardParams();
		}

	}

	public void clearAll() {
		_model._comboViewer[0].setInput(null);
		_model._comboViewer[1].setInput(null);
		_model._comboViewer[2].setInput(null);
		_model._text[3].setText(""); //$NON-NLS-1$
		_model._text[4].setText(""); //$NON-NLS-1$
		_model._text[5].setText(""); //$NON-NLS-1$
	}

	/**
	 * A saved standard return parameter is reselected and then the defaults overwrite its
	 * indicators. A saved custom structure gets the defaults first, and InitCustomReturnStructure
	 * then overwrites them with the stored values; reversing that order would lose the saved
	 * indicators. With no saved data, the object's return parameter is used, or "None" if it has
	 * none.
	 */
	public void InitParameters() {
		if (m_data != null) {

			if (BAPIUtils.isReturnParameter(m_data.m_structure)) {
				InitReturnStructure(m_data.m_structure);
				PopulateDefaults();
			} else {
				PopulateDefaults();
				InitCustomReturnStructure(m_data);
			}

		} else {
			SAPParameter param = null;
			param = BAPIUtils.getReturnParameter(m_object);
			if (param != null) {
				InitReturnStructure(param);
				PopulateDefaults();
			} else {
				initNoReturnStructureSelected();
				PopulateDefaults();
			}
		}
	}

	public void InitReturnStructure(SAPParameter param) {

		if (param != null) {
			// This selection fires the combo-0 listener, which feeds the parameter to the field
			// combos and preselects a field. The TYPE and MESSAGE lookups below then replace that
			// pick when they find a component.
			_model._comboViewer[0].setSelection(new StructuredSelection(param));
			SAPStrComponent component_type = null;
			component_type = BAPIUtils.getParameterField(param, "TYPE"); //$NON-NLS-1$
			if (component_type != null) {
				_model._comboViewer[1].setSelection(new StructuredSelection(component_type));
			}

			SAPStrComponent component_text = null;
			component_text = BAPIUtils.getParameterField(param, "MESSAGE"); //$NON-NLS-1$
			if (component_text != null) {
				_model._comboViewer[2].setSelection(new StructuredSelection(component_text));
			}
			// Must follow the selection, because the listener calls EnableStandardParams.
			DisableStandardParams();
		}
	}

	public void InitCustomReturnStructure(BAPICustomMetadata data) {

		if (data != null) {
			SAPParameter param = data.m_structure;
			if (param != null) {
				_model._comboViewer[0].setSelection(new StructuredSelection(param));

				SAPStrComponent component_type = data.m_statusComp;
				// A null saved component keeps whatever the listener preselected.
				if (component_type != null) {
					_model._comboViewer[1].setSelection(new StructuredSelection(component_type));
				}

				SAPStrComponent component_text = data.m_textComp;
				if (component_text != null) {
					_model._comboViewer[2].setSelection(new StructuredSelection(component_text));
				}

				_model._text[3].setText(data.m_warning);
				_model._text[4].setText(data.m_error);
				_model._text[5].setText(data.m_abort);
			}
		}
	}

	public void initNoReturnStructureSelected() {

		// Every String element in combo 0 means no return structure. The listener responds by
		// locking the field controls, and onApply and okPressed skip validation for it.
		_model._comboViewer[0].setSelection(new StructuredSelection("None")); //$NON-NLS-1$
	}

	/**
	 * Indicator fields stay enabled but become read-only, while the combos are fully disabled.
	 */
	public void DisableStandardParams() {
		_model._comboViewer[0].getCombo().setEnabled(false);
		_model._comboViewer[1].getCombo().setEnabled(false);
		_model._comboViewer[2].getCombo().setEnabled(false);
		_model._text[3].setEditable(false);
		_model._text[4].setEditable(false);
		_model._text[5].setEditable(false);

		if (m_bApply) {
			_model.m_button.setEnabled(false);
		}
	}

	/**
	 * Combo 0 and the Apply button stay usable, so the user can pick a structure again or apply
	 * "None".
	 */
	public void disableNoReturnStructureParam() {
		_model._comboViewer[1].getCombo().setEnabled(false);
		_model._comboViewer[2].getCombo().setEnabled(false);
		_model._text[3].setEditable(false);
		_model._text[4].setEditable(false);
		_model._text[5].setEditable(false);

	}

	public void EnableStandardParams() {
		_model._comboViewer[0].getCombo().setEnabled(true);
		_model._comboViewer[1].getCombo().setEnabled(true);
		_model._comboViewer[2].getCombo().setEnabled(true);
		_model._text[3].setEditable(true);
		_model._text[4].setEditable(true);
		_model._text[5].setEditable(true);

		if (m_bApply) {
			_model.m_button.setEnabled(true);
		}

	}

	/**
	 * All three combos use the same provider classes. Combo 0 receives the object as input; combos
	 * 1 and 2 receive the selected parameter.
	 */
	public void RegisterViewers() {
		_model._comboViewer[0].setLabelProvider(new ReturnComboLabelProvider());
		_model._comboViewer[0].setContentProvider(new ReturnComboContentProvider());

		_model._comboViewer[1].setLabelProvider(new ReturnComboLabelProvider());
		_model._comboViewer[1].setContentProvider(new ReturnComboContentProvider());

		_model._comboViewer[2].setLabelProvider(new ReturnComboLabelProvider());
		_model._comboViewer[2].setContentProvider(new ReturnComboContentProvider());
	}

	/**
	 * A String selection ("None") drops any saved customization for the object, so a later Apply
	 * adds new metadata, and reports success without validation. Otherwise existing metadata is updated in place and only new metadata is
	 * added to the list.
	 */
	public void onApply() {
		SAPStrComponent component_type = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[1]
				.getSelection()).getFirstElement();

		SAPStrComponent component_text = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[2]
				.getSelection()).getFirstElement();

		Object param = ((IStructuredSelection) _model._comboViewer[0].getSelection())
				.getFirstElement();

		if (param instanceof String) {
			if (m_data != null) {
				m_icsClient.getCustomizedObjectList().remove(m_object);
				m_data = null;
			}
			MessageDialog.openInformation(m_shell, Messages.getString("BAPIRetStructure.INFO_INFORMATION"), //$NON-NLS-1$
					Messages.getString("BAPIRetStructure.INFO_RETSTRUCTURE_APPLY_SUCCESS")); //$NON-NLS-1$
			return;
		}

		// Reached only for a non-String selection, so the cast applies to real parameters.
		SAPParameter param1 = (SAPParameter) param;

		// doValidate shows its own error dialog, so returning here leaves the map and m_data
		// untouched.
		if (doValidate() == false) {
			return;
		}

		BAPICustomMetadata data = null;
		if (m_data == null) {
			data = new BAPICustomMetadata();
		} else {
			// Reusing the record that is already in the map lets the changes show through that
			// entry without another put.
			data = m_data;
		}

		data.m_structure = param1;
		data.m_statusComp = component_type;
		data.m_textComp = component_text;
		data.m_warning = _model._text[3].getText();
		data.m_error = _model._text[4].getText();
		data.m_abort = _model._text[5].getText();
		if (m_data == null) {
			m_icsClient.getCustomizedObjectList().put(m_object, data);
		}
		MessageDialog.openInformation(m_shell, Messages.getString("BAPIRetStructure.INFO_INFORMATION"), //$NON-NLS-1$
				Messages.getString("BAPIRetStructure.INFO_RETSTRUCTURE_APPLY_SUCCESS")); //$NON-NLS-1$
	}

	/**
	 * Fills the caller's record instead of the map and returns false only when validation fails,
	 * in which case data is left unchanged. For "None" the structure and both fields are cleared,
	 * but the indicator strings keep their previous values.
	 */
	public boolean okPressed(BAPICustomMetadata data) {

		SAPStrComponent component_type = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[1]
				.getSelection()).getFirstElement();

		SAPStrComponent component_text = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[2]
				.getSelection()).getFirstElement();

		Object param = ((IStructuredSelection) _model._comboViewer[0].getSelection())
				.getFirstElement();

		if (param instanceof String) { // No return Structure
			data.m_structure = null;
			data.m_statusComp = null;
			data.m_textComp = null;
			return true;
		}

		SAPParameter param1 = (SAPParameter) param;

		if (doValidate() == false) {
			return false;
		}

		data.m_structure = param1;
		data.m_statusComp = component_type;
		data.m_textComp = component_text;
		data.m_warning = _model._text[3].getText();
		data.m_error = _model._text[4].getText();
		data.m_abort = _model._text[5].getText();

		return true;
	}

	/**
	 * The caller must rule out a String selection first, since combo 0's element is cast to
	 * SAPParameter. An empty selection passes. Otherwise both fields must be chosen and must be
	 * distinct objects.
	 */
	public boolean doValidate() {
		SAPStrComponent component_type = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[1]
				.getSelection()).getFirstElement();

		SAPStrComponent component_text = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[2]
				.getSelection()).getFirstElement();

		SAPParameter param = (SAPParameter) ((IStructuredSelection) _model._comboViewer[0]
				.getSelection()).getFirstElement();

		if (param != null) {
			if (component_type == null) {
				MessageDialog.openError(m_shell, Messages.getString("BAPIRetStructure.INFO_ERROR"), //$NON-NLS-1$
						Messages.getString("BAPIRetStructure.INFO_VALIDATE_STATUSFIELD_EMPTY")); //$NON-NLS-1$
				return false;
			}

			if (component_text == null) {
				MessageDialog.openError(m_shell, Messages.getString("BAPIRetStructure.INFO_ERROR"), //$NON-NLS-1$
						Messages.getString("BAPIRetStructure.INFO_VALIDATE_TEXTFIELD_EMPTY")); //$NON-NLS-1$
				return false;
			}
			// The listener preselects the same component in both field combos. For example, if
			// component X is picked for both, this check fails and the user must change one of
			// them before the result can be saved.
			if (component_type == component_text) {
				MessageDialog.openError(m_shell, Messages.getString("BAPIRetStructure.INFO_ERROR"), //$NON-NLS-1$
						Messages.getString("BAPIRetStructure.INFO_VALIDATE_TEXT_STATUS_SAME")); //$NON-NLS-1$
				return false;
			}
		}
		return true;
	}

	public void RegisterListeners() {
		_model._comboViewer[0].addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				final Object object = ((IStructuredSelection) selection).getFirstElement();
				// Both field combos list the components of the newly selected element, and a
				// String also becomes their input.
				_model._comboViewer[1].setInput(object);
				_model._comboViewer[2].setInput(object);

				if (object instanceof String) {

					disableNoReturnStructureParam();
				} else {
					EnableStandardParams();
				}

				if (object instanceof SAPParameter) {
					SAPParameter parameter = (SAPParameter) object;
					Type type = parameter.getType();
					SAPStrComponent component = null;
					// Only a parameter typed as an SAPStructure yields a component to preselect;
					// any other type leaves the field combos unselected.
					if (type instanceof SAPStructure) {
						SAPStructure sap_structure = (SAPStructure) type;

						List components = sap_structure.getComponents();

						// pick the first component whose field has a data type
						for (int i = 0; i < components.size(); i++) {
							SAPStrComponent strcomponent = (SAPStrComponent) components.get(i);
							SAPStrComDef str_def = strcomponent.getStrCompType();
							if (str_def instanceof SAPFieldDef) {
								SAPFieldDef fielddef = (SAPFieldDef) str_def;
								Type type_ = fielddef.getField().getType();
								if (type_ instanceof DataType) {
									component = (SAPStrComponent) components.get(i);
									break;
								}
							}
						}
					}
					// The same first typed component goes into both field combos. doValidate
					// rejects this until one is changed, unless InitReturnStructure replaces both
					// with TYPE and MESSAGE.
					if (component != null) {
						_model._comboViewer[1].setSelection(new StructuredSelection(component));
					}

					if (component != null) {
						_model._comboViewer[2].setSelection(new StructuredSelection(component));
					}

				}

			}

		});

		// The button exists only when m_bApply is set, matching the check in createDialogArea.
		if (m_bApply) {
			_model.m_button.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event e) {
					onApply();
				}
			});
		}
	}

	/**
	 * Fills the warning, error and abort indicators with W, E and A. InitParameters decides
	 * whether these defaults or saved values end up shown.
	 */
	public void PopulateDefaults() {
		_model._text[3].setText("W"); //$NON-NLS-1$
		_model._text[4].setText("E"); //$NON-NLS-1$
		_model._text[5].setText("A"); //$NON-NLS-1$

	}

}
