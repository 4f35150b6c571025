/*
 * Exercises the stadium (row) seating screen of activity 2 through the SeatingCase helpers. Each
 * test opens the applet, presses its buttons or selects grid rows on the event dispatch thread,
 * then checks the grids, the summary labels and the seatlayout and attendee rows read back with
 * sql. A test that needs other starting data changes the database before calling open, so the
 * applet loads the changed rows. Refusals are read and answered with clickForMessage, and the
 * expected text is compared word for word.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The jobs of an activity in row (stadium) seating (activity 2 of the stand-in's data). */
class RowSeatingTest extends SeatingCase
{
  /**
   * Joins the first two columns of each RowSeatGrid row as "a|b;". The tests show the second
   * column is the row's free seat count: row 2 reads "2|5" with five seats and nobody seated, and
   * "2|0" once two guests fill a two-seat row.
   */
  String rows()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < applet.RowSeatGrid.getRowCount(); i++)
      sb.append(cell(applet.RowSeatGrid, i, 0)).append('|').append(cell(applet.RowSeatGrid, i, 1)).append(';');
    return sb.toString();
  }

  @Test
  void opensInRowSeating() throws Exception
  {
    open("2");
    assertEquals("This Activity is set to Stadium (Row) Seating.", applet.lblGrid.getText());
    // The label must be laid out on screen and wide enough to show the whole sentence, not merely
    // hold the text.
    assertTrue(applet.lblGrid.isShowing() && applet.lblGrid.getWidth() > 250);
    // Row 1 has 10 seats with 2 taken, so it shows 8 free; row 2 shows all 5 of its seats free.
    assertEquals("1|8;2|5;", rows());
    assertEquals(6, applet.RowGuestGrid.getRowCount());
    // Column 0 is the guest's row number; "\\" in the Java literal is one backslash in the name.
    assertEquals("1|Adams\\John |Adams\\John ", cell(applet.RowGuestGrid, 0, 0) + "|" + cell(applet.RowGuestGrid, 0, 1)
                 + "|" + cell(applet.RowGuestGrid, 0, 2));
    // The third guest has no row, so the cell is null and cell() turns it into "".
    assertEquals("", cell(applet.RowGuestGrid, 2, 0));
    // The totals tie together: 6 registered = 2 assigned + 4 unassigned, and 15 total seats - 2
    // taken = 13 available.
    assertSummary("Maximum Guests: N/A", "Guests Registered: 6", "Guests Assigned: 2", "Guests UnAssigned: 4",
                  "Row Count: 2", "Seats Taken: 2", "Total Seats: 15", "Available Seats: 13");
  }

  @Test
  void addRowStoresRows() throws Exception
  {
    open("2");
    assertEquals("Add Row", applet.bNewTable.getText());
    click(applet.bNewTable);
    // The proposed first row number is 3, one past the two existing rows.
    assertEquals("3", applet.txtEdit[0].getText());
    // txtEdit[3] is the # of Rows field; non-numeric text is refused before anything is stored.
    onEdt(() -> applet.txtEdit[3].setText("x"));
    assertEquals("The # of Rows field must be numeric only.", clickForMessage(applet.bOk));
    onEdt(() -> {
      applet.txtEdit[3].setText("2");
      applet.txtEdit[4].setText("5");
    });
    click(applet.bOk);
    // Two rows of 5 seats are stored as rows 3 and 4, each named "Row n" with shape "row" and all
    // 5 seats free.
    assertEquals("3|Row 3|row|5|5;4|Row 4|row|5|5;", sql("select layrow, laytblname, layshape, laynumseat, layavail"
        + " from seatlayout where laylnkkey = ? and layrow > ? order by layrow", 2, "2"));
    assertEquals("1|8;2|5;3|5;4|5;", rows());
    assertEquals("Row Count: 4", applet.lblMsg[6].getText());
  }

  @Test
  void editRowStoresTheChange() throws Exception
  {
    open("2");
    assertEquals("Choose a Row to Edit.", clickForMessage(applet.bUpdate));
    // Grid row 1 is row 2, whose seatlayout key is 5, as the query below reads it.
    select(applet.RowSeatGrid, 1);
    click(applet.bUpdate);
    assertEquals("2", applet.txtEdit[0].getText());
    assertEquals("Row 2", applet.txtEdit[2].getText());
    assertEquals("5", applet.txtEdit[4].getText());
    onEdt(() -> {
      applet.txtEdit[2].setText("Back Row");
      applet.txtEdit[4].setText("7");
    });
    click(applet.bOk);
    // With nobody seated in the row, layavail follows the new seat count: 7 seats, 7 free.
    assertEquals("Back Row|7|7;", sql("select laytblname, laynumseat, layavail from seatlayout where laykey = ?", 5));
    assertEquals("1|8;2|7;", rows());

    select(applet.RowSeatGrid, 0);
    click(applet.bUpdate);
    onEdt(() -> applet.txtEdit[4].setText("1"));
    // Row 1 holds 2 guests, so cutting it to 1 seat is refused and laynumseat stays 10.
    assertEquals("The number of Assigned Seats for this Row(2) exceeds the # of Seats field(1).\n"
                 + "Increase the value in the # of Seats field, or remove Guests from this Row.", clickForMessage(applet.bOk));
    assertEquals("10;", sql("select laynumseat from seatlayout where laykey = ?", 4));
  }

  @Test
  void deleteRemovesOnlyTheLastRow() throws Exception
  {
    // Seats guest 9 in row 2 before opening, so deleting that row must also free him.
    sql("update attendee set attseatkey = 5 where attkey = 9");
    open("2");
    assertEquals("2", cell(applet.RowGuestGrid, 2, 0));
    select(applet.RowSeatGrid, 0);
    click(applet.bUpdate);
    // Row 1 is not the highest row number, so the delete is refused.
    assertEquals("You may only delete the last row created.", clickForMessage(applet.bRemoveTable));
    select(applet.RowSeatGrid, 1);
    click(applet.bUpdate);
    click(applet.bRemoveTable);
    assertEquals("1;", sql("select layrow from seatlayout where laylnkkey = ?", 2));
    // The freed guest's attrow is blank and attseatkey drops to 0.
    assertEquals("|0;", sql("select attrow, attseatkey from attendee where attkey = ?", 9));
    assertEquals("", cell(applet.RowGuestGrid, 2, 0));
    assertEquals("1|8;", rows());
  }

  @Test
  void addPutsSelectedGuestsInTheRow() throws Exception
  {
    // Row 2 is cut to two seats, so the two guests added below fill it exactly.
    sql("update seatlayout set laynumseat = 2, layavail = 2 where laykey = ?", 5);
    open("2");
    select(applet.RowGuestGrid, 2);
    assertEquals("Select a Row to add Guests to.", clickForMessage(applet.bAddGuest));
    // select with no rows only clears the selection.
    select(applet.RowGuestGrid);
    select(applet.RowSeatGrid, 1);
    assertEquals("Select UnAssigned Guests to add to a Row.", clickForMessage(applet.bAddGuest));

    select(applet.RowGuestGrid, 2, 3);
    click(applet.bAddGuest);
    // Guest grid rows 2 and 3 are guests 9 and 10; both get row 2 and its seatlayout key 5.
    assertEquals("9|2|5;10|2|5;", sql("select attkey, attrow, attseatkey from attendee where attkey in (9, 10) order by attkey"));
    assertEquals("2|2", cell(applet.RowGuestGrid, 2, 0) + "|" + cell(applet.RowGuestGrid, 3, 0));
    assertEquals("1|8;2|0;", rows());

    select(applet.RowSeatGrid, 1);
    select(applet.RowGuestGrid, 4);
    // Row 2 now has 0 free seats, so a further guest is refused.
    assertEquals("Choose a Row with at least 1 seat available.", clickForMessage(applet.bAddGuest));
  }

  @Test
  void addAllFillsTheRowUpToItsFreeSeats() throws Exception
  {
    sql("update seatlayout set laynumseat = 3, layavail = 3 where laykey = ?", 5);
    open("2");
    select(applet.RowSeatGrid, 1);
    click(applet.bAddAll);
    // Three seats for four unassigned guests: three are seated and one guest grid row stays blank.
    assertEquals("9;10;12;", sql("select attkey from attendee where attseatkey = ? order by attkey", 5));
    assertEquals("1|8;2|0;", rows());
    assertEquals("", cell(applet.RowGuestGrid, 5, 0));
  }

  @Test
  void removeTakesGuestsOffTheirRow() throws Exception
  {
    open("2");
    select(applet.RowGuestGrid, 0);
    assertEquals("Select a Row to remove Guests from.", clickForMessage(applet.bRemGuest));
    select(applet.RowSeatGrid, 0);
    select(applet.RowGuestGrid);
    assertEquals("Select Assigned Guests to be removed from a row.", clickForMessage(applet.bRemGuest));
    // the guest grid sorted by name, Z to A: Adams\Susan, then Adams\John, are the last rows
    sortDescending(applet.RowGuestGrid, 1);
    select(applet.RowGuestGrid, 5);
    click(applet.bRemGuest);
    // Removing Adams\John (guest 7) clears his row and seat key, and row 1 goes from 8 to 9 free.
    assertEquals("|0;", sql("select attrow, attseatkey from attendee where attkey = ?", 7));
    assertEquals("1|9;2|5;", rows());

    select(applet.RowSeatGrid, 0);
    // Remove All clears the rest of row 1: Adams\Susan's grid row blanks and row 1 shows all 10
    // seats free.
    click(applet.bRemoveAll);
    assertEquals("0;", sql("select count(*) from attendee where attseatkey = ?", 4));
    assertEquals("", cell(applet.RowGuestGrid, 4, 0));
    assertEquals("1|10;2|5;", rows());
  }

  @Test
  void printGuestsPrintsTheRowGuestGrid() throws Exception
  {
    open("2");
    // The Print Guests page must match, pixel for pixel, the JDK's own FIT_WIDTH printout of
    // RowGuestGrid.
    assertPrinted(applet.RowGuestGrid, print(applet.bPrintG));
  }
}
