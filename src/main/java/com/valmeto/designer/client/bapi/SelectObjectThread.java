/*
 * Applies a check or uncheck to a tree item and its descendants on its own thread, using the
 * shared TreeItem-to-ITreeItem map to find the model object behind each item. Application
 * components and packages are unchecked and their subtrees left untouched. A function group is
 * unchecked unless it has child items. Other items take the requested state, and each RFCFunction
 * reached is added to or removed from the ICSClient's fetched objects to match before the walk
 * descends into its children.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.ITreeItem;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.SAPPackage;

import java.util.HashMap;

import org.eclipse.swt.widgets.TreeItem;

class SelectObjectThread extends Thread { 

		public ICSClient m_icsClient;
		public HashMap<TreeItem, ITreeItem> m_treelist;
		public TreeItem m_ti;
		public Boolean m_check;
	
		public SelectObjectThread(ICSClient icsClient, HashMap<TreeItem, ITreeItem> treeList, TreeItem item, Boolean check){
			m_icsClient = icsClient;
			m_treelist = treeList;
			m_ti = item;
			m_check = check;
		}
		
		public void run(){
			SelectChildren(m_ti,m_check);
		}		
			
	    /**
	     * Precondition: every visited TreeItem must have an entry in m_treelist and check must be
	     * non-null, since both are dereferenced without a test.
	     */
	    private void SelectChildren(TreeItem myTi, Boolean check) {
			ITreeItem iTree = m_treelist.get(myTi);
			IObject iobject = iTree.retObject();
			Class[] _container = {SAPApplicationComponent.class, SAPPackage.class};
			Class[] _group = {FunctionGroup.class};
			Class[] _function = {RFCFunction.class};

			//Containers
			for (int i = 0;i<_container.length;i++){
				if (_container[i].isInstance(iobject)) {
					myTi.setChecked(false);				
					// Returning here stops the recursion, so the children of a container keep
					// their current state.
					return;
				}
			}
			
			TreeItem[] childItems = myTi.getItems();
			
			//Function Groups								
			for (int i = 0; i<_group.length; i++){
				if (_group[i].isInstance(iobject)) {
					if (childItems.length > 0){
						// A group with children leaves the loop and is handled like any other
						// item, taking the requested state and passing it to its children.
						break;
					}else{
						myTi.setChecked(false);
						return;
					}
				}
			}
			myTi.setChecked(check);
			//Functions								
			for (int i = 0; i<_function.length; i++){
				if (_function[i].isInstance(iobject)) {
					if (check){												
						m_icsClient.fetchAddObject(iTree);
					}else{
						m_icsClient.removeFetchedObject(iTree);
					}
				}
			}

			if (childItems != null && childItems.length > 0 ){	
				for (int j = 0; j<childItems.length; j++){
					SelectChildren(childItems[j],check);
				}
			
			}
								
		}
}
