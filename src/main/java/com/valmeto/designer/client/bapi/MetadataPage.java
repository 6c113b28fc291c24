/*
 * Builds an import-wizard page that lists the objects chosen for import on the left and, for the
 * row picked, shows its name, description and a tree of its fields on the right. Selecting a row
 * calls DisplayObjectSummary, which fills the right side from the wizard's client. The name comes
 * from a names list whose index matches the selected-object list, and the tree input comes from
 * the fetched-object map. Editing the name field writes back into that names list at the matched
 * index. The model given to the constructor must be a BAPIItreeItemUIModel before createControl
 * runs, since its heading and width arrays define the tree columns.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.ITreeItemUIModel;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Wizard page showing a summary of the objects selected to be imported.
 */

class MetadataPage extends WizardPage {

    /**
     * Help context id that performHelp hands to the wizard.
     */
    public static final int BAPIMETADATA_Help_ID = 17006;

    TableColumn[] m_objTblColumn;

    /**
     * Kept for createControl, which casts it to BAPIItreeItemUIModel to read the column headings
     * and widths.
     */
    public ITreeItemUIModel m_uimodel = null;

    Table m_objTbl;

    Table m_fieldtree;

    TableColumn[] m_fieldtreeColumn;

    TableViewer tbv;

    TreeViewer tbl_Summary;

    Text txt_Name;

    Text txt_Desc;

    public MetadataPage(ITreeItemUIModel uiModel) {
        super(Messages.getString("MetadataPage.LBL_BAPI_SUMMARY_PAGENAME")); //$NON-NLS-1$
        setTitle(Messages.getString("MetadataPage.TITLE_BAPI_SUMMARYPAGE")); //$NON-NLS-1$
        setDescription(Messages.getString("MetadataPage.TITLE_BAPI_SUMMARYPAGE_DESC")); //$NON-NLS-1$

        this.m_uimodel = uiModel;
    }

    /**
     * Casts the owning wizard to ImportWizard, so this page only works inside that wizard.
     */
    public void performHelp() {
        ImportWizard wizard = (ImportWizard) this.getWizard();
        wizard.performHelp(BAPIMETADATA_Help_ID);
    }

    /*
     * 
     * @see
     * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
     * .Composite)
     */
    public void createControl(Composite parent) {

        // Left pane holds the list of selected objects and the right pane holds the detail view;
        // the split is set by setWeights below.
        SashForm topForm = new SashForm(parent, SWT.HORIZONTAL);

        Group leftGroup = new Group(topForm, SWT.NONE);
        leftGroup.setText(Messages
                .getString("MetadataPage.LBL_BAPI_SUMMARY_SELECTEDOBJECTS")); //$NON-NLS-1$
        leftGroup.setLayout(new GridLayout(1, false));

        tbv = new TableViewer(leftGroup, SWT.BORDER);
        tbv.setContentProvider(new FileTableContentProvider());
        tbv.setLabelProvider(new FileTableLabelProvider());
        // The table has a single name column, 150 pixels wide.
        TableColumn tbc = new TableColumn(tbv.getTable(), SWT.LEFT);
        tbc.setText(Messages.getString("MetadataPage.LBL_BAPI_SUMMARY_SELECTED_NAME")); //$NON-NLS-1$
        tbc.setWidth(150);
        tbv.getTable().setHeaderVisible(true);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 400;
        tbv.getTable().setLayoutData(data);
        setControl(leftGroup);

        Composite rightGroup = new Composite(topForm, SWT.NONE);
        rightGroup.setLayout(new GridLayout(1, false));

        GridData horzData = new GridData(GridData.FILL_HORIZONTAL);

        Composite questionComp = new Composite(rightGroup, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.verticalSpacing = 10;
        questionComp.setLayout(layout);
        questionComp.setLayoutData(horzData);

        GridData labelData1 = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        labelData1.widthHint = 60;
        GridData textData1 = new GridData(GridData.FILL_HORIZONTAL);
        GridData textDataDesc = new GridData(GridData.FILL_HORIZONTAL);

        Label textLabel1 = new Label(questionComp, SWT.LEFT);
        textLabel1.setText(Messages
                .getString("MetadataPage.LBL_BAPI_SUMMARY_NAME")); //$NON-NLS-1$
        textLabel1.setLayoutData(labelData1);

        txt_Name = new Text(questionComp, SWT.BORDER);
        txt_Name.setLayoutData(textData1);
        // Keeps the wizard's names list in step with the text box for the object currently
        // highlighted in the table.
        txt_Name.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {

                StructuredSelection selRowObj = (StructuredSelection) tbv
                        .getSelection();
                if (selRowObj != null) {
                    Object selObject = selRowObj.getFirstElement();
                    // With no row selected there is no object to rename, so the edit is not
                    // recorded.
                    if (selObject == null)
                        return;
                    IObject selectedObject = (IObject) selObject;
                    for (int i = 0; i < ((ImportWizard) getWizard()).m_icsClient
                            .getSelectedObjList().size(); i++) {
                        // The match is by identity (==), not equals, so only the exact instance
                        // stored in the selected-object list is found.
                        if (selectedObject == ((ImportWizard) getWizard()).m_icsClient
                                .getSelectedObjList().get(i).retObject()) {
                            // The names list is read at the same index as the object list; when it
                            // is shorter, that object has no name slot and the edit is dropped.
                            if (i < ((ImportWizard) getWizard()).m_icsClient
                                    .getSelectedObjectNames().size()) {
                                Text txt = (Text) event.widget;
                                String sText = txt.getText();
                                ((ImportWizard) getWizard()).m_icsClient
                                        .getSelectedObjectNames().set(i, sText);
                                return;
                            }
                        }
                    }
                }
            }
        });

        Label textLabel2 = new Label(questionComp, SWT.LEFT);
        textLabel2.setText(Messages
                .getString("MetadataPage.LBL_BAPI_SUMMARY_DESC")); //$NON-NLS-1$
        textLabel2.setLayoutData(labelData1);

        // The description is read-only; only the name can be edited on this page.
        txt_Desc = new Text(questionComp, SWT.MULTI | SWT.BORDER
                | SWT.WRAP);
        txt_Desc.setLayoutData(textDataDesc);
        // This takes effect even though the GridData was attached on the line above, because the
        // widget holds the same object and reads it at layout time.
        textDataDesc.heightHint = 60;
        txt_Desc.setEditable(false);

        Label textLabel3 = new Label(questionComp, SWT.LEFT);
        textLabel3.setText(Messages
                .getString("MetadataPage.LBL_BAPI_SUMMARY_TABLENAME")); //$NON-NLS-1$
        textLabel3.setLayoutData(labelData1);

        tbl_Summary = new TreeViewer(rightGroup);
        tbl_Summary.setContentProvider(new BAPIFieldContentProvider(
                tbl_Summary));
        tbl_Summary.setLabelProvider(new BAPIFieldLabelProvider(tbl_Summary, true));

        // The heading array sets the column count, and the width array is read at the same index,
        // so it must be at least as long as the heading array.
        TreeColumn[] tbl_Column = new TreeColumn[((BAPIItreeItemUIModel) m_uimodel)
                .getSummaryObjectDetailModel().m_tblColumnHeading.length];
        tbl_Summary.getTree().setHeaderVisible(true);
        for (int jIndex = 0; jIndex < tbl_Column.length; jIndex++) {
            tbl_Column[jIndex] = new TreeColumn(tbl_Summary.getTree(),
                    SWT.LEFT);
            tbl_Column[jIndex]
                    .setText(((BAPIItreeItemUIModel) m_uimodel)
                            .getSummaryObjectDetailModel().m_tblColumnHeading[jIndex]);
            tbl_Column[jIndex]
                    .setWidth(((BAPIItreeItemUIModel) m_uimodel)
                            .getSummaryObjectDetailModel().m_tblColumnWidth[jIndex]);
        }

        data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 150;
        tbl_Summary.getTree().setLayoutData(data);
        // The table gets 2/7 of the width and the details get 5/7; for example, a 700-pixel-wide
        // form splits into 200 and 500.
        topForm.setWeights(new int[] { 2, 5 });

        // Attached only after the text fields and tree exist, because the handler writes into all
        // three.
        tbv.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {

                IStructuredSelection selRow = (IStructuredSelection) event
                        .getSelection();
                Object selObject = selRow.getFirstElement();

                DisplayObjectSummary((IObject) selObject);
            }
        });

        // The sash form becomes the page control, replacing the left group set earlier.
        setControl(topForm);
    }

    /**
     * Selected Object summary details are added in the respective fields
     * 
     * @param selectObject the object selected in the table
     */
    private void DisplayObjectSummary(IObject selectObject) {

        if (selectObject == null) {
            return;
        }
        // Only RFCFunction selections update the detail view; any other selected type leaves it
        // unchanged.
        if (selectObject instanceof RFCFunction) {


            // The fetched-object map, keyed by the selected object, supplies the tree content. If
            // no entry exists, the method returns before touching the name or description.
            final IObject treeObj = ((ImportWizard) getWizard()).m_icsClient.getFetchedObjectList().get(selectObject);
            if (treeObj == null) return;

            // Finds the object's position in the selected-object list to read its name from the
            // names list at that same index.
            for (int i = 0; i < ((ImportWizard) getWizard()).m_icsClient
                    .getSelectedObjList().size(); i++) {

                if (selectObject == ((ImportWizard) getWizard()).m_icsClient
                        .getSelectedObjList().get(i).retObject()) {

                    if (i < ((ImportWizard) getWizard()).m_icsClient
                            .getSelectedObjectNames().size()) {

                        String sText = ((ImportWizard) getWizard()).m_icsClient
                                .getSelectedObjectNames().get(i);
                        // Setting the text fires the name field's modify listener, which writes
                        // this same value back into the list at the same index.
                        txt_Name.setText(sText);
                        break;
                    }

                }

            }

            // Shows only the first description, so the function is expected to have at least one.
            txt_Desc.setText(((RFCFunction) selectObject)
                    .getDescriptions().get(0).getBody());

            tbl_Summary.setInput(treeObj);
        }
    }

    /**
     * Empties the object table, the detail tree and both text fields. Clearing the name fires its
     * modify listener, which records the empty name only if the table still reports a selected
     * object.
     */
    public void clearAll() {
        tbv.getTable().removeAll();
        tbl_Summary.getTree().removeAll();
        txt_Desc.setText(""); //$NON-NLS-1$
        txt_Name.setText(""); //$NON-NLS-1$
    }

    /**
     * Adds a label with a fixed style value that spans ncolSpan columns of a grid layout and
     * stretches horizontally.
     */
    private void createLine(Composite parent, int ncolSpan) {
        Label line = new Label(parent, 259);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = ncolSpan;
        line.setLayoutData(data);
    }
}
