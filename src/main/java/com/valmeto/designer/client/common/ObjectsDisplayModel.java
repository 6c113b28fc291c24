/*
 * Shows objects in one of two trees stacked in a Group: the full tree m_tree, and a selection tree
 * m_seltree that toggleDisplay rebuilds from rows chosen in the full tree. A rebuild either lists
 * the chosen objects flat, keeping only extractable classes, or copies each chosen row together
 * with its chain of ancestors. m_populatedItems maps each source wrapper to its copy, so ancestors
 * shared by several chosen rows are made only once.
 */
package com.valmeto.designer.client.common;

import com.valmeto.imf.icore.IObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TreeColumn;

public class ObjectsDisplayModel {

	public ITree           m_tree        ;
	public ITree           m_seltree     ;
	public TreeColumn[] m_treeCol;
	
	public String[] m_tblColHeader;
	public String m_title;
	public int[] m_tblColWidth;
	
	public int[] m_tblDimension;
	public StackLayout     m_stkLayout   ;
	public Composite[]     composite_grid;
	public Group           m_composite   ;
	public List<ITreeItem>      m_parentList    ;
	public HashMap<ITreeItem,ITreeItem>  m_populatedItems;
	public ITreeItemUIModel m_uiModel;
	private int             m_treeFlag    ;
	
	public ObjectsDisplayModel(ITreeItemUIModel uiModel,String Heading, String[] ColHeading, int[] ColumnWidth,
			int[] dimension,int treeFlag) 
	{
    	m_title            = Heading  ;
        m_tblColHeader     = ColHeading;
        m_treeCol          = new TreeColumn[m_tblColHeader.length]; 
        m_tblColWidth      = ColumnWidth ;
        m_tblDimension     = dimension   ;
        m_parentList       = new ArrayList<>() ;
        m_populatedItems   = new HashMap<>();
        m_uiModel          = uiModel;
    	m_treeFlag         = treeFlag;
	}

	public boolean Display(Composite parent) 
	{
		  m_composite = new Group(parent,SWT.NONE);
		  
		  m_stkLayout = new StackLayout();
		  m_composite.setLayout(m_stkLayout);
		  
		  m_composite.setText("Objects");
		  m_composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		  GridData   gridData  = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING);
	
		  composite_grid = new Composite[2];
		  
		  for(int i=0;i<2;i++)
		  {
			  composite_grid[i] = new Composite(m_composite,SWT.NONE);
			  composite_grid[i].setLayout(new GridLayout(1, false));
			  composite_grid[i].setLayoutData(gridData);
		  }

		  m_tree    = new ITree(composite_grid[0],m_tblColHeader,m_tblColWidth,m_tblDimension,m_treeFlag);
		  // The selection tree always gets SWT.SINGLE, whatever treeFlag is.
		  m_seltree = new ITree(composite_grid[1],m_tblColHeader,m_tblColWidth,m_tblDimension,SWT.SINGLE);
		  
		  m_stkLayout.topControl = composite_grid[0];
		  
		  return true;
	}
	
	/**
	 * When the full tree is on top, this rebuilds the selection tree from sel and brings it to the
	 * front. Otherwise it returns to the full tree, ignoring sel and isTree and leaving the
	 * selection tree's rows as they were.
	 */
	public void toggleDisplay(List<ITreeItem> sel,boolean isTree)
    {
    	if(m_stkLayout.topControl==composite_grid[0])
    	{
    		if(isTree)
    			PopulateSelectedTree(sel);
    		else
    			PopulateSelectedObjects(sel);
    		
    		m_stkLayout.topControl = composite_grid[1];
    	}
    	else
    	{
    		m_stkLayout.topControl = composite_grid[0];
    	}
    	
    	// Display the new top control
	    m_composite.layout();
    }
	
	private void PopulateSelectedObjects(List<ITreeItem> sel)
	{
		m_seltree.m_tree.removeAll();
		m_populatedItems.clear();
		
		for(ITreeItem item : sel)
		{
			IObject object = item.retObject();
			
			// An object that matches none of the extractable classes gets no row, and each match
			// is added as a flat top-level row.
			for ( Class cls : m_uiModel.getExtractableUnits() )
			{
				if(cls.isInstance(object))
				{
			      ITreeItem ritem = new ITreeItem(m_uiModel,m_seltree,object);
			      m_populatedItems.put(item,ritem);
			    }
	
			}
		}
        			
	}
	
	
	private void PopulateSelectedTree(List<ITreeItem> sel)
	{
		m_seltree.m_tree.removeAll();
		m_populatedItems.clear();
		
		for(int i=0;i<sel.size();i++)
		{		
			// Each chosen row starts a fresh chain, but m_populatedItems is kept across rows so
			// that shared ancestors are reused.
			m_parentList.clear();
			
			ITreeItem begin = sel.get(i);
	        getParentList(begin);
	        
	        DisplayHierarchy();
		}
	}
	
	private void DisplayHierarchy()
	{
		// The last entry is the top-level ancestor, because getParentList adds entries from the
		// chosen row upward.
		ITreeItem begin = m_parentList.get(m_parentList.size()-1);
	    
		DisplayItem(m_seltree,begin);
	}
	
    private void DisplayItem(ITree tree,ITreeItem item)
    {
      ITreeItem ritem=null;
      
      if(m_populatedItems.containsKey(item) == false)
      {
    	ritem = new ITreeItem(m_uiModel,tree,item.retObject());
        m_populatedItems.put(item, ritem);
      }
      else {
    	ritem = m_populatedItems.get(item);
      }
    
      ritem.retTreeItem().setExpanded(true);
            
      // Walks back down the chain and makes each missing level under the previous one. For
      // example, the chain [C, B, A] makes A at top level, then B under A, then C under B. A later
      // chain [D, B, A] reuses A and B and adds only D under B.
      for(int i=m_parentList.size()-2;i>=0;i--)
      {
    	 if(m_populatedItems.containsKey(m_parentList.get(i)) == false)
    	 {
        	ITreeItem parent = new ITreeItem(m_uiModel,ritem,m_parentList.get(i).retObject());
        	m_populatedItems.put(m_parentList.get(i), parent);
        	
        	ritem = parent;
    	 }
    	 else
    	 {
    		 ritem = m_populatedItems.get(m_parentList.get(i));
    	 }
        	
         ritem.retTreeItem().setExpanded(true);
      }
    }
    
    private void getParentList(ITreeItem item)
    {
       while(item!=null)
       {
         m_parentList.add(item);
	     // Looks up the wrapper of the SWT parent item in the full tree's registry, so the chosen
	     // rows must come from m_tree. The loop ends when the lookup returns null.
	     item = m_tree.m_treelist.get(item.retTreeItem().getParentItem());   
       }  	
    }
}
