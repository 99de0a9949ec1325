/*
 * Builds the popup body: a column of preset range buttons beside two LocalDatePicker calendars for
 * start and end. The buttons only set the calendars' dates. Each calendar's change listener
 * converts the new LocalDate to a Date, stores it on the DateRangePicker and rebuilds the field
 * text from both calendars. So every date change, from a button or a click, takes the same
 * listener path.
 */
package com.obdanix.components.daterangepicker;

import com.jfoenix.controls.JFXButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.Locale;

import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import jfxtras.scene.control.LocalDatePicker;

public class RangePicker extends VBox {
	
	DateRangePicker input;
	HBox panel = new HBox();
	
	VBox coluna1 = new VBox();
	HBox coluna2 = new HBox();
	
	LocalDatePicker dateStart;
	LocalDatePicker dateEnd;
	
	String label = "";
	
	public RangePicker(DateRangePicker input) {
		this.input = input;
		panel.setSpacing(20);
		
		createColuna1();
		createColuna2();
		
		panel.getChildren().addAll(coluna1, coluna2);
		panel.setStyle("-fx-background-color: white; -fx-padding: 10px; -fx-border-radius: 10px; -fx-effect:  dropshadow(gaussian, rgba(0,0,0,0.5), 10, 0.2, 0, 0);");
		
		getChildren().add(panel);
	}
	
	
	private void createColuna1() {
		
		JFXButton hoje = new JFXButton("Hoje");
		JFXButton ontem = new JFXButton("Ontem");
		JFXButton semanal = new JFXButton("Semanal");
		JFXButton mensal = new JFXButton("Mensal");
		JFXButton mesPassado = new JFXButton("Mês Anterior");
		
		
		coluna1.getChildren().addAll(hoje, ontem, semanal, mensal, mesPassado);
		
		// The cast holds because only JFXButtons are added to this column.
		coluna1.getChildren().forEach(c -> {
			setStyleButton((JFXButton)c);
			createAction((JFXButton)c);
		});


		
		
	}
	
	private void setStyleButton(JFXButton button) {
		button.setStyle("-fx-border-color: #ccc; -fx-border-width:  0 0 1 0;-fx-font-weight: bold; -fx-pref-height: 41; -fx-min-width: 180px;");
	}
	
	
	private void createAction(JFXButton button) {
		
		// Dispatch compares the button label, so a label changed in createColuna1 must change here
		// too, or the button does nothing.
		button.setOnAction(event -> {
            LocalDate today = LocalDate.now();
	        
            if(button.getText().equalsIgnoreCase("Hoje")) {
            	
            	// Setting start and then end fires two listeners in turn, so the text is rebuilt
            	// twice; the first rebuild still uses the end calendar's old value.
            	dateStart.setLocalDate(today);
        		dateEnd.setLocalDate(today);
   	        	
	            
            }else if(button.getText().equalsIgnoreCase("Ontem")) {
            	
            	LocalDate yesterday = today.minusDays(1);
                dateStart.setLocalDate(yesterday);
                dateEnd.setLocalDate(yesterday);
        	        	
	            
            }else if(button.getText().equalsIgnoreCase("Semanal")) {
            	// previousOrSame and nextOrSame bound the Monday-to-Sunday week around today, e.g.
            	// a Wednesday gives the Monday two days earlier and the Sunday four days later.
            	LocalDate startOfWeek = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                LocalDate endOfWeek = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
                dateStart.setLocalDate(startOfWeek);
                dateEnd.setLocalDate(endOfWeek);
	        	        	
	            
            }else if(button.getText().equalsIgnoreCase("Mensal")) {
            	LocalDate startOfMonth = today.with(TemporalAdjusters.firstDayOfMonth());
                LocalDate endOfMonth = today.with(TemporalAdjusters.lastDayOfMonth());
                dateStart.setLocalDate(startOfMonth);
                dateEnd.setLocalDate(endOfMonth);
	        	        	
	            
            } else if(button.getText().equalsIgnoreCase("Mês Anterior")){
                // Shifting back one month first keeps the result in the previous calendar month,
                // and the adjusters then pick its first and last day.
                LocalDate startOfLastMonth = today.minusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
                LocalDate endOfLastMonth = today.minusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
    	        dateStart.setLocalDate(startOfLastMonth);
                dateEnd.setLocalDate(endOfLastMonth);
            	
            }	
            
            
            
        });
		
	}

	private void createColuna2() {
		coluna2.setSpacing(20);
		
		dateStart = new LocalDatePicker();
		dateEnd = new LocalDatePicker();
		
		dateStart.localDateProperty().addListener((observable, oldValue, newValue) -> {
			// A cleared calendar passes null, which clears the stored date.
			input.setStart(getDateByLocalDate(newValue));

			updateTextField();

		});
		
		dateEnd.localDateProperty().addListener((observable, oldValue, newValue) -> {
			
			input.setEnd(getDateByLocalDate(newValue));
			updateTextField();
		});

		coluna2.getChildren().addAll(dateStart, dateEnd);
		
	}
	
	private void updateTextField() {
		// A calendar with no date yields an empty string instead of a formatted one.
		String startDateStr = dateStart.getLocalDate() != null ? formataData(getDateByLocalDate(dateStart.getLocalDate()), "dd/MM/yyyy") : "";
		String endDateStr = dateEnd.getLocalDate() != null ? formataData(getDateByLocalDate(dateEnd.getLocalDate()), "dd/MM/yyyy") : "";

		// The " - " separator appears only when both dates are set, so a lone start or end shows
		// just that one date.
		input.setText(startDateStr + (startDateStr.isEmpty() || endDateStr.isEmpty() ? "" : " - ") + endDateStr);
	}
	
	private Date getDateByLocalDate(LocalDate data) {
		if (data == null) {
			return null;
		}
		// The date becomes midnight at the start of that day in the system default time zone.
		return Date.from(data.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
	
	private String formataData(Date d, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern, new Locale("pt", "BR"));
       
        // A null date formats as an empty string.
        if (d != null) {
            return df.format(d);
        }
        return "";
    }
}
