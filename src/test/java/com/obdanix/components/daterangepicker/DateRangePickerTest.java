/*
 * Drives DateRangePicker through TestFX with a real stage. Each test clicks the field to open its
 * popup, finds that popup among the open windows, and reaches the RangePicker inside it to reach
 * its two LocalDatePicker calendars. Preset buttons and day clicks are checked against the field's
 * dd/MM/yyyy text and the start and end Dates at local midnight.
 */
package com.obdanix.components.daterangepicker;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import jfxtras.scene.control.LocalDatePicker;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class DateRangePickerTest {

	/**
	 * Text that the field is expected to show for each chosen date, with a range joined as "from -
	 * to".
	 */
	private static final DateTimeFormatter TEXT = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	private DateRangePicker picker;
	private Button other;

	@Start
	void start(Stage stage) {
		picker = new DateRangePicker();
		other = new Button("Outro");
		// The button takes the first focus, so clicking the field is what opens the popup; the
		// window sits at the screen's corner, so the popup fits on the screen and is not shifted.
		stage.setScene(new Scene(new HBox(10, other, picker), 400, 100));
		stage.setX(0);
		stage.setY(0);
		stage.show();
	}

	/**
	 * Picks the popup owned by the picker, not any other popup window; it returns null when none
	 * is showing, so callers that dereference it fail if the field did not open it.
	 */
	private Popup popup() {
		return Window.getWindows().stream().filter(w -> w instanceof Popup).map(w -> (Popup) w)
				.filter(p -> p.getOwnerNode() == picker).findFirst().orElse(null);
	}

	/**
	 * Builds the Date expected from getStart and getEnd: the start of that day in the default time
	 * zone.
	 */
	private static Date midnight(LocalDate date) {
		return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	void focusShowsPopupUnderFieldAndLeavingHidesIt(FxRobot robot) {
		robot.clickOn(picker);
		Popup popup = popup();
		assertTrue(popup.isShowing());
		RangePicker range = (RangePicker) popup.getContent().get(0);
		// The first column is expected to hold five children, as many as the presets below.
		assertEquals(5, range.coluna1.getChildren().size());
		assertEquals(List.of(range.dateStart, range.dateEnd), range.coluna2.getChildren());
		// Field bounds in screen coordinates; the popup must sit with its left edge at the field's
		// left and its top at the field's bottom, within half a pixel.
		Bounds field = picker.localToScreen(picker.getLayoutBounds());
		assertEquals(field.getMinX(), popup.getX(), 0.5);
		assertEquals(field.getMaxY(), popup.getY(), 0.5);

		robot.clickOn(other);
		assertFalse(popup.isShowing());
	}

	static Stream<Arguments> presets() {
		LocalDate today = LocalDate.now();
		// Steps back to Monday: on a Wednesday, with day value 3, this subtracts 2 days.
		LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
		// "Mensal" ends the day before the first of next month, so February ends on the 28th or
		// 29th as the year requires.
		LocalDate firstOfMonth = today.withDayOfMonth(1);
		return Stream.of(
				Arguments.of("Hoje", today, today),
				Arguments.of("Ontem", today.minusDays(1), today.minusDays(1)),
				Arguments.of("Semanal", monday, monday.plusDays(6)),
				Arguments.of("Mensal", firstOfMonth, firstOfMonth.plusMonths(1).minusDays(1)),
				Arguments.of("Mês Anterior", firstOfMonth.minusMonths(1), firstOfMonth.minusDays(1)));
	}

	@ParameterizedTest
	@MethodSource("presets")
	void presetFillsCalendarsTextAndRange(String button, LocalDate from, LocalDate to, FxRobot robot) {
		robot.clickOn(picker);
		robot.clickOn(button);

		RangePicker range = (RangePicker) popup().getContent().get(0);
		assertEquals(from, range.dateStart.getLocalDate());
		assertEquals(to, range.dateEnd.getLocalDate());
		assertEquals(from.format(TEXT) + " - " + to.format(TEXT), picker.getText());
		assertEquals(midnight(from), picker.getStart());
		assertEquals(midnight(to), picker.getEnd());
	}

	private static void clickDay(FxRobot robot, LocalDatePicker calendar, LocalDate day) {
		// Day buttons are matched by an id in LocalDate's yyyy-MM-dd form, and only a visible one
		// is taken.
		Node button = robot.from(calendar).lookup(".day-button")
				.match((Node n) -> day.toString().equals(n.getId()) && n.isVisible()).query();
		robot.clickOn(button);
	}

	@Test
	void calendarsSetRangeAndClearingLeavesOneDateThenNone(FxRobot robot) {
		// Days 3 and 20 exist in every month, and the start falls before the end.
		LocalDate from = LocalDate.now().withDayOfMonth(3);
		LocalDate to = LocalDate.now().withDayOfMonth(20);
		robot.clickOn(picker);
		RangePicker range = (RangePicker) popup().getContent().get(0);

		clickDay(robot, range.dateStart, from);
		clickDay(robot, range.dateEnd, to);
		assertEquals(from.format(TEXT) + " - " + to.format(TEXT), picker.getText());
		assertEquals(midnight(from), picker.getStart());
		assertEquals(midnight(to), picker.getEnd());

		// Clicking the selected start day again clears it, so only the end date is left in the
		// text.
		clickDay(robot, range.dateStart, from);
		assertEquals(to.format(TEXT), picker.getText());
		assertNull(picker.getStart());

		// Clearing the end as well leaves the field empty and both dates unset.
		clickDay(robot, range.dateEnd, to);
		assertEquals("", picker.getText());
		assertNull(picker.getEnd());
	}
}
