/*
 * Holds a page's title, description, heading, connection models and description models in
 * package-visible fields. Display has no body and draws nothing.
 */
package com.valmeto.designer.client.common;

public class PageInfo {

	String title;
	String heading;
	String descr;
	
	ConnectionModel[] models;
	DescriptionModel[] _descModels;

	public PageInfo(String title, String description, String heading, ConnectionModel[] model, DescriptionModel[] descModel) 
	{
		this.title = title;
    	this.descr = description;
        this.heading = heading;
    	this.models  = model;
    	this._descModels = descModel;
	}

	public void Display() {
	}
}
