package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The Class FileTableLabelProvider.
 */
class FileTableLabelProvider implements ITableLabelProvider
{

   /**
    * One image is created per provider instance and is shared by every row and column. dispose
    * releases it and the resource stream it was read from.
    */
   InputStream objStream = FileTableLabelProvider.this.getClass().getClassLoader()
               .getResourceAsStream("images/BAPI_CT_BAPI.gif");
   Image objImage = new Image(Display.getDefault(), objStream);

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
    */
   public Image getColumnImage(Object element, int columnIndex)
   {
      return objImage;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
    */
   public String getColumnText(Object element, int columnIndex)
   {
      // Column 0 shows the function name. Every other column shows the body of the first
      // description, so each element must be an RFCFunction with at least one description.
      if (columnIndex == 0)
         return ((RFCFunction) element).getName();
      List<Description> d = ((RFCFunction) element).getDescriptions();
      return d.get(0).getBody();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
    */
   public void addListener(ILabelProviderListener listener)
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
    */
   public void dispose()
   {
      objImage.dispose();
      try
      {
         objStream.close();
      }
      catch (IOException e)
      {
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
    */
   public boolean isLabelProperty(Object element, String property)
   {
      // Returning false means no property change ever forces a label refresh.
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
    */
   public void removeListener(ILabelProviderListener listener)
   {
   }

}
