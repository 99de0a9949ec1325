/*
 * Opens a window with a DateRangePicker and a button that prints the picker's start and end to
 * standard output, for trying the control by hand.
 */
package com.obdanix.components.daterangepicker;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Example program: a window holding a DateRangePicker and a button that prints the chosen range.
 */
public class DateRangePickerExample extends Application {

	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void start(Stage stage) {
		DateRangePicker picker = new DateRangePicker();
		Button print = new Button("Imprimir");
		// The range is read on each click, so it shows the selection at that moment, including
		// null for an unset end.
		print.setOnAction(event -> System.out.println("start=" + picker.getStart() + " end=" + picker.getEnd()));

		HBox root = new HBox(10, print, picker);
		root.setPadding(new Insets(10));
		stage.setTitle("DateRangePicker");
		stage.setScene(new Scene(root));
		stage.show();
	}
}
