/*
 * Supplies the text for each column of a tree table of BAPI metadata. getColumnText checks the
 * element's runtime class (parameter, section heading string, structure component, table type,
 * structure or data element) and maps each column index to a name, definition, optional flag,
 * direction, data type, precision, scale or default value. Type, precision and scale lookups go to
 * BAPIUtils, and direction text comes from getDirectionString. When the pack flag given at
 * construction is set, each call also resizes the requested column of the shared TreeViewer to fit
 * its content. No images are returned and listener registration does nothing.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStrDef;
import com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPStructureField;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;

//-----------------------------------------------------------------------------
class BAPIFieldLabelProvider implements ITableLabelProvider
{
  //-----------------------------------------------------------------------------
  public TreeViewer m_tv;
  /**
   * When true, every getColumnText call packs the column it was asked about, so column widths keep
   * up with the text rendered so far.
   */
  public boolean    m_bPackCol;
  
  /**
   * The same "Yes" and "No" instances are returned for the optional column (index 2) of every
   * parameter row.
   */
  public String     m_yString;
  public String     m_nString;
  
  public BAPIFieldLabelProvider(TreeViewer tv, boolean bPackCol) 
  {
    m_tv       = tv;
    m_bPackCol = bPackCol;
    m_yString  = new String("Yes");
    m_nString  = new String("No");
  }
  //-----------------------------------------------------------------------------
  public void addListener(ILabelProviderListener listener) 
  {
  }
  //-----------------------------------------------------------------------------
  public void dispose() 
  {
  }
  //-----------------------------------------------------------------------------
  public boolean isLabelProperty(Object element, String property) 
  {
    // Returning false means a change to an element property never by itself marks its label as out
    // of date.
    return false;
  }
  //-----------------------------------------------------------------------------
  public void removeListener(ILabelProviderListener listener) 
  {
  }
  //-----------------------------------------------------------------------------
  public Image getColumnImage(Object element, int columnIndex) 
  {
  	return null;
  }
  //-----------------------------------------------------------------------------
  public String getColumnText(Object element, int columnIndex) 
  {
    // ret stays null for any column the matched branch does not fill; only elements of an
    // unrecognised class get an empty string instead.
    String ret = null;
    
    if(element instanceof SAPParameter)
    {
      SAPParameter parameter = (SAPParameter) element;
      
      switch(columnIndex)
      {
        case 0: ret = parameter.getName();
                break;
        
        case 1: ret = parameter.getParamDfn();
                break;
        
        // Single-valued parameters (upper bound 1) always get Yes or No; multi-valued ones get it
        // only when their direction is input, so other table parameters leave the cell null.
        case 2: if(parameter.getUpper() == 1)
                {
                  // Single parameter.
                  if(parameter.isIsOptional())
                  {
                    // Optional.
                    ret = m_yString;
                  }
                  else
                  {
                    // Not optional.
                    ret = m_nString;
                  }
                }
                else
                  if(parameter.getDirection() == DirectionKind.input)
                  {
                    // Input table parameter.
                    if(parameter.isIsOptional())
                    {
                      // Optional.
                      ret = m_yString;
                    }
                    else
                    {
                      // Not optional.
                      ret = m_nString;
                    }
                  }
                break;
          
        // Direction is shown only for single-valued parameters; a parameter with any other upper
        // bound leaves the cell null.
        case 3: if(parameter.getUpper() == 1)
                {
                  // Single parameter.
                  ret = getDirectionString(parameter);
                }
                break;
          
        // Type, precision and scale are filled only when BAPIUtils reports the parameter as
        // non-expandable; otherwise these three cells stay null.
        case 4: if(BAPIUtils.isNonExpandableParameter(parameter))
                  ret = BAPIUtils.getParamDatatype(parameter);
                break;
          
        case 5: if(BAPIUtils.isNonExpandableParameter(parameter))
                  ret = BAPIUtils.getParamPrecision(parameter);
                break;
            
        case 6: if(BAPIUtils.isNonExpandableParameter(parameter))
                  ret = BAPIUtils.getParamScale(parameter);
                break;

        // The default value shows only for input parameters with subtype "F", "A" or "D" that
        // carry a non-null default. getSubType must return non-null here, because compareTo is
        // called on it.
        case 7: if((parameter.getSubType().compareTo("F") == 0 ||
        		parameter.getSubType().compareTo("A") == 0 ||
        		parameter.getSubType().compareTo("D") == 0) &&
        		parameter.getDirection() == DirectionKind.input)
                  if(parameter.getDefVal() != null)
                    ret = parameter.getDefVal();
                break;
      }
    }
    else
      if(element instanceof String)
      {
        // Heading rows are plain strings and label only column 0. Export, Import, Tables or Return
        // are matched case-insensitively and returned in that capitalisation, so "tables" displays
        // as "Tables"; any other string leaves the cell null.
        if(columnIndex == 0)
        {
          if(((String) element).equalsIgnoreCase("Export"))
          	ret = new String("Export");
            else  
            if(((String) element).equalsIgnoreCase("Import"))
          	ret = new String("Import");
            else
            if(((String) element).equalsIgnoreCase("Tables"))
              ret = new String("Tables");
            else
            if(((String) element).equalsIgnoreCase("Return"))
              ret = new String("Return");
        }
      }
      else
        if(element instanceof SAPStrComponent)
        {
          SAPStrComponent sc = (SAPStrComponent) element;
          
          // Components are handled by their definition kind: field, nested structure or table
          // type. A component of any other kind gets null in every column.
          SAPStrComDef scomp = sc.getStrCompType();
          if(scomp instanceof com.valmeto.metadata.sap.datadictionary.SAPFieldDef)
          {
            SAPFieldDef fd = (SAPFieldDef) scomp;
            SAPStructureField sstrf = fd.getField();
            
            // A field typed directly by a DataType shows the type's name and the field's own
            // precision and scale. A field typed by a data element shows the data element's name
            // in column 1 and gets its type, precision and scale from BAPIUtils.
            Type type = sstrf.getType();
            if(type instanceof com.valmeto.metadata.common.typesystem.DataType)
            {
              switch(columnIndex)
              {
                case 0: ret = sc.getName();
                        break;
                
                case 4: ret = ((DataType) type).getName();
                        break;
                
                // Precision and scale are printed as decimal integers, so a precision of 10 shows
                // as "10".
                case 5: ret = (new Integer(sstrf.getPrecision())).toString();
                        break;
                
                case 6: ret = (new Integer(sstrf.getScale())).toString();
                        break;
              }
            }
            else
              if(type instanceof com.valmeto.metadata.sap.datadictionary.SAPDataElement)
            	{
                switch(columnIndex)
                {
                  case 0: ret = sc.getName();
                          break;
                
                  case 1: ret = ((SAPDataElement) type).getName();
                          break;
                  
                  case 4: ret = BAPIUtils.getDataElementDataType((SAPDataElement) type);
                          break;
                
                  case 5: ret = BAPIUtils.getDataElementPrecision((SAPDataElement) type);
                          break;
                  
                  case 6: ret = BAPIUtils.getDataElementScale((SAPDataElement) type);
                          break;
                }
            } 
          }
          else
            if(scomp instanceof com.valmeto.metadata.sap.datadictionary.SAPStrDef)
          	{
              // A nested structure component fills only column 0 (component name) and column 1
              // (structure name); all typing columns stay null.
              SAPStrDef sd = (SAPStrDef) scomp;
              SAPStructure ss = sd.getStructure();
              
              switch(columnIndex)
              {
              	case 0: ret = sc.getName();
                        break;
                
                case 1: ret = ss.getName();
                        break;
              }
            }
            else
              if(scomp instanceof com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef)
            	{
                // The first switch sets the name columns and the second sets the typing columns.
                // Type, precision and scale are filled only when the table type's definition is a
                // TTypeDef_PredefType; otherwise those cells stay null.
                SAPStr_TTYPDef std = (SAPStr_TTYPDef) scomp;
                SAPTableType stt = std.getTabletype();
                
                switch(columnIndex)
                {
                  case 0: ret = sc.getName();
                          break;
                  
                  case 1: ret = stt.getName();
                          break;
                }
                
                switch(columnIndex)
                {
                  case 4: {
                            if(stt.getTabletypedef() instanceof TTypeDef_PredefType)
                              ret = BAPIUtils.getTableTypeDataType(stt);
                            break;
                          }
                
                  case 5: {
                            if(stt.getTabletypedef() instanceof TTypeDef_PredefType)
                              ret = BAPIUtils.getTableTypePrecision(stt);
                            break;
                          }
                  
                  case 6: {
                            if(stt.getTabletypedef() instanceof TTypeDef_PredefType)
                              ret = BAPIUtils.getTableTypeScale(stt);
                            break;
                          }
                }
            }
        }
        else
          if(element instanceof SAPTableType)
        	{
            // A table type shown as its own row follows the same rules as a table-type component,
            // but without column 0, so its name appears only as the definition.
            SAPTableType stt = (SAPTableType) element;
            
            switch(columnIndex)
            {
              case 1: ret = stt.getName();
                      break;
            }
            
            switch(columnIndex)
            {
              case 4: {
                        if(stt.getTabletypedef() instanceof TTypeDef_PredefType)
                          ret = BAPIUtils.getTableTypeDataType(stt);
                        break;
                      }
            
              case 5: {
                        if(stt.getTabletypedef() instanceof TTypeDef_PredefType)
                          ret = BAPIUtils.getTableTypePrecision(stt);
                        break;
                      }
              
              case 6: {
                        if(stt.getTabletypedef() instanceof TTypeDef_PredefType)
                          ret = BAPIUtils.getTableTypeScale(stt);
                        break;
                      }
            }
          }
          else
          	if(element instanceof SAPStructure)
          	{
              // A structure row shows only its name in the definition column.
              SAPStructure ss = (SAPStructure) element;
            
              switch(columnIndex)
              {
                case 1: ret = ss.getName();
                        break;
              }
          	}
          	else
          	  if(element instanceof SAPDataElement)
            	{
                // A data element row shows its name as the definition and gets type, precision and
                // scale from BAPIUtils, the same way as a field typed by a data element.
                SAPDataElement sde = (SAPDataElement) element;
                
                switch(columnIndex)
                {
                  case 1: ret = sde.getName();
                          break;
                            
                  case 4: ret = BAPIUtils.getDataElementDataType(sde);
                          break;
                  
                  case 5: ret = BAPIUtils.getDataElementPrecision(sde);
                          break;
                  
                  case 6: ret = BAPIUtils.getDataElementScale(sde);
                          break;
                }
            	}
            	else
              	ret = new String("");

    // Packing happens after the text is computed and runs for every element kind, including
    // unmatched ones; columnIndex must name an existing column of the tree.
    if(m_bPackCol)
      m_tv.getTree().getColumn(columnIndex).pack();

    return ret;
  }
  //-----------------------------------------------------------------------------
  public String getDirectionString(SAPParameter parameter)
  {
    // The four labels and their order are the same as the direction combo choices in
    // BAPIItreeItemUIModel.createCellEditors. A lower bound of exactly 2 always yields "None".
    // Otherwise input maps to "Input", output to "Output", and any other direction kind to "Both".
    String directionString[] = {"None", "Input", "Output", "Both"};
    
    if(parameter.getLower() == 2)
      return directionString[0];
    else
    {
      DirectionKind direction = parameter.getDirection();
      if(direction == DirectionKind.input)
        return directionString[1];
      else
        if(direction == DirectionKind.output)
          return directionString[2];
        else
          return directionString[3];
    }
  }
  //-----------------------------------------------------------------------------
}
