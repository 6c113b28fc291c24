/*
 * Draws a one-row legend of icon and caption pairs on a white, bordered group. The images are
 * loaded from classpath resources when the model is built. Display makes a cell for each caption,
 * holding an image label and a text label, and disposes the images when the group is disposed.
 */
package com.valmeto.designer.client.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ObjectLegendModel {

	public String[] _labelText;
	public Label[] _label;
	public Label[] _labelImage;
	/**
	 * Each legend has its own images, disposed with the legend's group.
	 */
	public Image[] _image;

	/**
	 * Every array is sized by the caption count, and image paths pair with captions by index.
	 * There must not be more paths than captions. A caption without a path gets a null image,
	 * which shows no icon and is skipped on dispose.
	 */
	public ObjectLegendModel(String[] LabelText, String[] ImageText) {
		_labelText = LabelText;
		_label = new Label[_labelText.length];
		_image = new Image[_labelText.length];
		_labelImage = new Label[_labelText.length];
		LoadImages(ImageText);
	}

	public void LoadImages(String[] ImageText) {
		for (int i = 0; i < ImageText.length; i++) {
			_image[i] = new Image(Display.getDefault(), getClass().getClassLoader().getResourceAsStream(ImageText[i]));
		}		
	}

    public void Display(Composite dc) 
    {
    	// Replaces the layout of the caller's composite with a one-column grid.
    	dc.setLayout(new GridLayout(1,  false));
        Group dataGroup = new Group(dc, SWT.BORDER);
        // One grid column per caption puts every entry on a single row.
        dataGroup.setLayout(new GridLayout(_label.length, false));
        Color sysColor =  Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        dataGroup.setBackground(sysColor);
        dataGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        dataGroup.addDisposeListener(e -> {
            for (Image image : _image)
                if (image != null) image.dispose();
        });

        Composite[] comp =  new Composite[_label.length];
        
        GridLayout[] dgridLayout = new GridLayout[_label.length];

        for (int j = 0; j < _label.length; j++) {
            // Each control gets its own layout data: GridLayout caches a size in it.
            GridData mlayoutData = new GridData(GridData.FILL_HORIZONTAL);
            GridData dlayoutData = new GridData(GridData.FILL_HORIZONTAL);
        	comp[j] = new Composite(dataGroup, SWT.NONE);
        	dgridLayout[j] = new GridLayout(3,false);       	
        	comp[j].setLayout(dgridLayout[j]);
        	comp[j].setLayoutData(mlayoutData);
        	comp[j].setBackground(sysColor);
            _labelImage[j] = new Label(comp[j], SWT.RIGHT);
            _labelImage[j].setImage(_image[j]);
            _label[j] = new Label(comp[j], SWT.LEFT);
            _label[j].setText(_labelText[j]);
            _label[j].setLayoutData(dlayoutData);
            _label[j].setBackground(sysColor);
        }  
	}
}
