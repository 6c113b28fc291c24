/*
 * A modal dialog with the same six controls as the panel, placed inside a "Customize" group. When
 * the dialog area is built it wires providers and the listener, then loads saved metadata or the
 * object's standard return parameter. On OK it stores a new BAPICustomMetadata under m_object in
 * the ICSClient's customized-object map. Unlike the panel, combo 0 uses the Custom* providers and
 * gets its input in RegisterViewers. Its listener only sets the field combos' input, and there is
 * no "None" entry and no validation. initialize must keep its order: the input and listener must
 * exist before InitParameters makes selections.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.ConnectionModel;
import com.valmeto.designer.client.common.IControlType;
import com.valmeto.designer.client.common.IControlType.IType;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;

import org.eclipse.jface.dialogs.TitleAreaDialog;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for customizing the return parameter of a BAPI.
 */

public class BAPIRetStructureDlg extends TitleAreaDialog {
	private IObject m_object;
	private ConnectionModel _model;
	private ICSClient m_icsClient;
	/**
	 * Customization passed in at construction; only InitParameters reads it.
	 */
	private BAPICustomMetadata m_data;

	public BAPIRetStructureDlg(Shell parentShell, IObject obj, BAPICustomMetadata data,
			ICSClient icsClient) {
		super(parentShell);
		m_object = obj;
		m_icsClient = icsClient;
		m_data = data;
	}

	@Override
	protected Control createContents(Composite parent) {
		// The title is set after super.createContents, because the title area is built there.
		Control contents = super.createContents(parent);
		this.setTitle("Customize Return Parameter");
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Group group = new Group(composite, SWT.NONE);
		group.setText("Customize");
		GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		GridLayout gridLayout1 = new GridLayout(1, false);
		group.setLayout(gridLayout1);
		gridLayout1.horizontalSpacing = 40;
		group.setLayoutData(gridData1);
		GridData control = new GridData(GridData.GRAB_HORIZONTAL);
		control.widthHint = 130;
		GridData control1 = new GridData(GridData.GRAB_HORIZONTAL);
		control1.widthHint = 150;
		_model = new ConnectionModel("Return Structure", new String[] { "Return Structure: ",
				"Status Field:", "Text Field:", "Status Indicator for Warning:",
				"Status Indicator for Error:", "Status Indicator for Abort:" }, new IControlType[] {
				new IControlType(IType.eCOMBOVIEWER, 0, false),
				new IControlType(IType.eCOMBOVIEWER, 0, false),
				new IControlType(IType.eCOMBOVIEWER, 0, false),
				new IControlType(IType.eTEXT, 0, false), new IControlType(IType.eTEXT, 0, false),
				new IControlType(IType.eTEXT, 0, false) });
		_model.composite_info = new Composite(group, SWT.NONE);
		GridLayout gridLayout2 = new GridLayout(2, false);
		gridLayout2.verticalSpacing = 10;
		_model.composite_info.setLayout(gridLayout2);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);

		_model.composite_info.setLayoutData(gridData2);

		for (int i = 0; i < _model.labels.length; i++) {
			_model._label[i] = new Label(_model.composite_info, SWT.LEFT);
			_model._label[i].setText(_model.labels[i]);
			// Labels get fresh GridData with no width hint, unlike the sized combos and text
			// fields.
			_model._label[i].setLayoutData(new GridData(GridData.GRAB_HORIZONTAL));

			int style = SWT.LEFT | SWT.BORDER;
			if (_model.isPasswordField(i)) {
				style |= SWT.PASSWORD;
			}
			if (_model.isTextField(i)) {
				_model._text[i] = new Text(_model.composite_info, style);
				_model._text[i].selectAll();
				_model._text[i].setLayoutData(GridDataFactory.copyData(control));
				if (_model._controlType[i].m_MaxChars > 0) {
					_model._text[i].setTextLimit(_model._controlType[i].m_MaxChars);
				}
			} else if (_model.isComboViewerField(i)) {

				_model._comboViewer[i] = new ComboViewer(_model.composite_info,
						SWT.DROP_DOWN | SWT.SIMPLE | SWT.READ_ONLY);
				_model._comboViewer[i].getCombo().setLayoutData(GridDataFactory.copyData(control1));
			} else if (_model.isTextConnectionField(i)) {
				_model._text[i] = new Text(_model.composite_info, style);
				_model._text[i].selectAll();
				_model._text[i].setLayoutData(GridDataFactory.copyData(control1));
			}

		}

		// Runs last so every control that initialize touches already exists.
		initialize();
		return composite;
	}

	public void initialize() {
		RegisterViewers();
		RegisterListeners();
		InitParameters();
	}

	/**
	 * Follows the same order as the panel: for a custom structure, the saved indicators overwrite
	 * the defaults. With no return parameter, only the defaults are shown, and OK then stores a
	 * null structure.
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
				PopulateDefaults();
			}
		}
	}

	/**
	 * A standard return structure comes with its TYPE and MESSAGE fields selected.
	 */
	public void InitReturnStructure(SAPParameter param) {

		if (param != null) {
			// Selecting the parameter fires the listener, which sets the field combos' input so
			// that the TYPE and MESSAGE components can be selected.
			_model._comboViewer[0].setSelection(new StructuredSelection(param));
			_model._comboViewer[1].setSelection(new StructuredSelection(BAPIUtils
					.getParameterField(param, "TYPE")));
			_model._comboViewer[2].setSelection(new StructuredSelection(BAPIUtils
					.getParameterField(param, "MESSAGE")));
			// Locks all six controls. OK still saves whatever they show.
			DisableStandardParams();
		}
	}

	/**
	 * Restores structure, fields and indicators, matching what okPressed stores.
	 */
	public void InitCustomReturnStructure(BAPICustomMetadata data) {

		if (data != null) {
			SAPParameter param = data.m_structure;
			if (param != null) {
				_model._comboViewer[0].setSelection(new StructuredSelection(param));
				if (data.m_statusComp != null)
					_model._comboViewer[1].setSelection(new StructuredSelection(data.m_statusComp));
				if (data.m_textComp != null)
					_model._comboViewer[2].setSelection(new StructuredSelection(data.m_textComp));
				_model._text[3].setText(data.m_warning);
				_model._text[4].setText(data.m_error);
				_model._text[5].setText(data.m_abort);
			}
		}
	}

	/**
	 * This dialog has no Apply button to toggle.
	 */
	public void DisableStandardParams() {
		_model._comboViewer[0].getCombo().setEnabled(false);
		_model._comboViewer[1].getCombo().setEnabled(false);
		_model._comboViewer[2].getCombo().setEnabled(false);
		_model._text[3].setEditable(false);
		_model._text[4].setEditable(false);
		_model._text[5].setEditable(false);

	}

	public void RegisterViewers() {
		_model._comboViewer[0].setLabelProvider(new CustomComboLabelProvider());
		_model._comboViewer[0].setContentProvider(new CustomComboContentProvider());
		// The input is set here, before InitParameters, so combo 0 already lists the parameters it
		// will select.
		_model._comboViewer[0].setInput(m_object);

		_model._comboViewer[1].setLabelProvider(new ReturnComboLabelProvider());
		_model._comboViewer[1].setContentProvider(new ReturnComboContentProvider());

		_model._comboViewer[2].setLabelProvider(new ReturnComboLabelProvider());
		_model._comboViewer[2].setContentProvider(new ReturnComboContentProvider());

	}

	/**
	 * Always builds fresh metadata without validation and stores it under m_object. An empty
	 * selection stores a null structure.
	 */
	@Override
	protected void okPressed() {
		BAPICustomMetadata data = new BAPICustomMetadata();
		data.m_structure = (SAPParameter) ((IStructuredSelection) _model._comboViewer[0]
				.getSelection()).getFirstElement();
		data.m_statusComp = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[1]
				.getSelection()).getFirstElement();
		data.m_textComp = (SAPStrComponent) ((IStructuredSelection) _model._comboViewer[2]
				.getSelection()).getFirstElement();
		data.m_warning = _model._text[3].getText();
		data.m_error = _model._text[4].getText();
		data.m_abort = _model._text[5].getText();
		// Widgets are read and stored before super.okPressed closes the dialog, since the controls
		// are disposed once it closes.
		m_icsClient.getCustomizedObjectList().put(m_object, data);
		super.okPressed();
	}

	/**
	 * Only sets the field combos' input; it neither preselects a field nor changes any enable
	 * state.
	 */
	public void RegisterListeners() {
		_model._comboViewer[0].addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				Object object = ((IStructuredSelection) selection).getFirstElement();
				_model._comboViewer[1].setInput(object);
				_model._comboViewer[2].setInput(object);
			}

		});
	}

	/**
	 * Writes the W, E and A defaults, which InitCustomReturnStructure may overwrite afterwards.
	 */
	public void PopulateDefaults() {

		_model._text[3].setText("W");
		_model._text[4].setText("E");
		_model._text[5].setText("A");

	}

}
