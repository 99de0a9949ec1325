/*
 * Shows a text field that keeps a start and an end Date and, when it gains focus, opens a popup
 * holding a RangePicker that is given this field. The RangePicker fills the dates through setStart
 * and setEnd and writes the range text into the field. Focus gain toggles the popup, and focus
 * loss hides it.
 */
package com.obdanix.components.daterangepicker;

import java.util.Date;

import javafx.geometry.Insets;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;

public class DateRangePicker extends TextField{
	
	/**
	 * Both stay null until the RangePicker's calendars fire, then hold local midnight of the
	 * chosen day.
	 */
	private Date start;
	private Date end;
	public DateRangePicker father
	;
	
	public DateRangePicker() {
		setPromptText("Selecione o intervalo!");

        Popup popup = new Popup();
        VBox content = new VBox(10);
        content.setPadding(new Insets(10));
        content.setStyle("-fx-background-color: white; -fx-border-color: black;");

        father = this;
        
        
        // Passing this field lets the picker write dates and text straight back into it.
        popup.getContent().add(new RangePicker(this));

        // Shows the picker popup just below the field on focus and hides it on focus loss
        focusedProperty().addListener((observable, oldValue, newValue) -> {
           
        	if (newValue) {
        		
              if (!popup.isShowing()) {
            	  // Left edge and bottom edge in screen coordinates, so the popup's corner sits at
            	  // the field's lower-left corner.
            	  popup.show(father, father.localToScreen(father.getBoundsInLocal()).getMinX(), father.localToScreen(father.getBoundsInLocal()).getMaxY());
              } else{
            	  // Focusing again while the popup is already open closes it.
            	  popup.hide();
              }
            
            } else {
              if (popup.isShowing()) {
                popup.hide();
              }
            }
          
        });
	}

	public Date getStart() {
		return start;
	}

	public void setStart(Date start) {
		this.start = start;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
	}
	
	

}
