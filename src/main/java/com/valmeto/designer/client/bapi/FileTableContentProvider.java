/*
 * Turns a List of ITreeItem input into the objects each item's retObject returns, keeping list
 * order, for a table viewer. The input is cast to that List type without a check.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.ITreeItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The Class FileTableContentProvider.
 */
class FileTableContentProvider implements IStructuredContentProvider
{
   public Object[] getElements(Object inputElement)
   {
      List<Object> toReturn = new ArrayList<Object>();
      // An empty list gives an empty array. Each item contributes exactly one element, even when
      // retObject returns null.
      for (int i = 0; i < ((List<ITreeItem>) inputElement).size(); i++)
      {
         toReturn.add(((List<ITreeItem>) inputElement).get(i).retObject());
      }
      Object[] aToReturn = null;
      aToReturn = toReturn.toArray();
      if (aToReturn == null)
         return new Object[0];
      return aToReturn;
   }

   public void dispose()
   {

   }

   public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
   {

   }

}
