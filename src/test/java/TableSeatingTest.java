/*
 * Exercises the table seating screen of activity 1: painting the room, creating, editing, deleting
 * and dragging tables, seating guests from the room, the chair view and the seat grid, and
 * printing. Each test opens the applet through SeatingCase, acts through its buttons, grids and
 * mouse listeners on the event dispatch thread, then checks database rows read back with sql, the
 * grids, the summary labels and pixels of paint() or of printed pages. Tables are hit by clicking
 * room coordinates: the room origin (350, 53) plus a table's stored layposx, layposy, so table 1
 * at (20, 20) is clicked near (390, 80). Tests that need other starting data change the database
 * before calling open.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** The jobs of an activity seated at tables (activity 1 of the stand-in's data). */
class TableSeatingTest extends SeatingCase
{
  /**
   * The fill colour of a drawn table, as 24-bit RGB without alpha, checked both on screen and on
   * the printed room.
   */
  static final int GREEN = 0xFEDE94;

  int rgb(BufferedImage img, int x, int y)
  {
    // Masks off the alpha byte so pixels compare against plain 0xRRGGBB constants.
    return img.getRGB(x, y) & 0xFFFFFF;
  }

  @Test
  void opensWithTablesGuestsAndSummary() throws Exception
  {
    open("1");
    assertEquals(6, applet.GuestGrid.getRowCount());
    // Columns are table, seat and two name forms; guest 1 sits at table 1, seat 1.
    assertEquals("1|1|Adams\\John |Adams\\John ", String.join("|", cell(applet.GuestGrid, 0, 0),
        cell(applet.GuestGrid, 0, 1), cell(applet.GuestGrid, 0, 2), cell(applet.GuestGrid, 0, 3)));
    assertEquals("2|1|Baker\\Mary Ann", String.join("|", cell(applet.GuestGrid, 2, 0),
        cell(applet.GuestGrid, 2, 1), cell(applet.GuestGrid, 2, 2)));
    // The two name columns can differ: for this guest only column 2 keeps the "J".
    assertEquals("Clark\\Peter J;Jr", cell(applet.GuestGrid, 5, 2));
    assertEquals("Clark\\Peter ;Jr", cell(applet.GuestGrid, 5, 3));
    assertEquals("", cell(applet.GuestGrid, 3, 0));
    // The totals tie together: 3 assigned + 3 unassigned = 6 registered, and 18 total seats - 3
    // taken = 15 available.
    assertSummary("Maximum Guests: 40", "Guests Registered: 6", "Guests Assigned: 3", "Guests UnAssigned: 3",
                  "Table Count: 3", "Seats Taken: 3", "Total Seats: 18", "Available Seats: 15");

    // each table at its stored place: room origin (350, 53) plus layposx, layposy
    BufferedImage img = paint();
    assertEquals(GREEN, rgb(img, 390, 80));   // table 1, round, at 20, 20
    assertEquals(GREEN, rgb(img, 470, 80));   // table 2, rectangle, at 100, 20
    assertEquals(GREEN, rgb(img, 430, 180));  // table 3, square, at 60, 120
    // A point between the tables stays white.
    assertEquals(0xFFFFFF, rgb(img, 430, 120));
  }

  @Test
  void newTableStoresAndDrawsTables() throws Exception
  {
    open("1");
    click(applet.bNewTable);
    // The proposed number is 4, one past the three existing tables.
    assertEquals("4", applet.txtEdit[0].getText());
    onEdt(() -> {
      applet.txtEdit[3].setText("2");
      applet.txtEdit[4].setText("8");
      applet.choiceShape.select("Round");
      // Source index 2 is stored as the padded code "VIP   ", as the query below shows.
      applet.choiceSource.select(2);
    });
    click(applet.bOk);
    // Two round tables of 8 free seats are stored as 4 and 5, placed at x 60 and stacked at y 160
    // and 200.
    assertEquals("4|Table 4|rnd|8|8|VIP   |60|160;5|Table 5|rnd|8|8|VIP   |60|200;",
        sql("select laytable, laytblname, layshape, laynumseat, layavail, laysource, layposx, layposy from seatlayout"
            + " where laylnkkey = ? and laytable > ? order by laytable", 1, "3"));
    assertTrue(applet.bNewTable.isVisible());
    assertEquals("Table Count: 5", applet.lblMsg[6].getText());
    BufferedImage img = paint();
    // Points inside the new tables: room origin plus (60, 160) and (60, 200), with a small offset
    // into each table.
    assertEquals(GREEN, rgb(img, 430, 220));
    assertEquals(GREEN, rgb(img, 430, 260));

    click(applet.bNewTable);
    assertEquals("6", applet.txtEdit[0].getText());
    // Cancel stores nothing, hides OK and brings back the New Table button.
    click(applet.bCancel);
    assertFalse(applet.bOk.isVisible());
    assertTrue(applet.bNewTable.isVisible());

    // a gap in the numbers: the new tables take it, and pass over the numbers of the tables after it
    sql("delete from seatlayout where laykey = ?", 2);
    // Deleting table 2 leaves a gap in the numbers before reopening.
    open("1");
    click(applet.bNewTable);
    assertEquals("2", applet.txtEdit[0].getText());
    onEdt(() -> applet.txtEdit[3].setText("2"));
    click(applet.bOk);
    // Table numbers 3, 4 and 5 are taken, so the second new table (key 9) skips them and becomes
    // table 6, while the first (key 8) fills the gap as table 2.
    assertEquals("1|1;2|8;3|3;4|6;5|7;6|9;", sql("select laytable, laykey from seatlayout where laylnkkey = ? order by laytable", 1));
  }

  @Test
  void newTableChecksItsFields() throws Exception
  {
    open("1");
    click(applet.bNewTable);
    // Each case holds the field index, the bad value, a value put back afterwards and the expected
    // message.
    String[][] cases = {
      {"2", "x".repeat(31), "", "The Table Name field cannot exceed 30 characters in length."},
      {"3", "x", "1", "The # of Tables field must be numeric only."},
      {"4", "1234", "", "The # of Seats field cannot exceed a length of 3."},
      {"4", "ab", "8", "The # of Seats field must be numeric only."},
      {"5", "1x", "0.00", "The Price field must be numeric only."},
      {"6", "x".repeat(66), "", "The Section field cannot exceed 65 characters in length."}};
    for (String[] c : cases)
    {
      int n = Integer.parseInt(c[0]);
      onEdt(() -> applet.txtEdit[n].setText(c[1]));
      assertEquals(c[3], clickForMessage(applet.bOk));
      // Putting a valid value back means the next case fails only on its own field.
      onEdt(() -> applet.txtEdit[n].setText(c[2]));
    }
    // No refused input stored a table.
    assertEquals("3;", sql("select count(*) from seatlayout where laylnkkey = ?", 1));
  }

  @Test
  void clickSelectsTableAndEditTableStoresIt() throws Exception
  {
    open("1");
    assertEquals("Choose a Table to Edit.", clickForMessage(applet.bUpdate));
    // Before any click, the pixel on table 2's edge is white; clicking the table outlines it in
    // black and records it as nLastTable.
    assertEquals(0xFFFFFF, rgb(paint(), 450, 93));
    assertEquals(0, rgb(clickAt(470, 93), 450, 93));  // table 2 outlined
    assertEquals(2, applet.nLastTable);

    clickAt(390, 80);
    click(applet.bUpdate);
    assertEquals("1", applet.txtEdit[0].getText());
    assertEquals("Head Table", applet.txtEdit[2].getText());
    assertEquals("8", applet.txtEdit[4].getText());
    assertEquals("0.00", applet.txtEdit[5].getText());
    assertEquals("Round", applet.choiceShape.getSelectedItem());
    assertEquals("VIP Section", applet.choiceSource.getSelectedItem().trim());
    onEdt(() -> {
      // The "&" must be stored unchanged, as the query below checks.
      applet.txtEdit[2].setText("Top & Table");
      applet.txtEdit[4].setText("10");
      // An empty Price is accepted.
      applet.txtEdit[5].setText("");
      applet.choiceShape.select("Oval");
    });
    click(applet.bOk);
    // Table 1 now has 10 seats with its 2 guests still seated, so 8 are free; the shape is stored
    // as "oval".
    assertEquals("Top & Table|oval|10|8;", sql("select laytblname, layshape, laynumseat, layavail from seatlayout where laykey = ?", 1));

    // fewer seats than guests seated there
    click(applet.bUpdate);
    onEdt(() -> applet.txtEdit[4].setText("1"));
    assertEquals("The number of Assigned Seats for this Table(2) exceeds the # of Seats field(1).\n"
                 + "Increase the value in the # of Seats field, or remove Guests from this Table.", clickForMessage(applet.bOk));
    assertEquals("10;", sql("select laynumseat from seatlayout where laykey = ?", 1));
  }

  @Test
  void deleteRemovesOnlyTheLastTable() throws Exception
  {
    // Seats guest 4 at table 3 before opening, so deleting that table must also free him.
    sql("update attendee set attseat = '1', attseatkey = 3 where attkey = 4");
    open("1");
    assertEquals("3", cell(applet.GuestGrid, 3, 0));
    clickAt(470, 93);
    click(applet.bUpdate);
    // Table 2 is not the highest table number, so the delete is refused and all three rows stay.
    assertEquals("You may only delete the last table created.", clickForMessage(applet.bRemoveTable));
    assertEquals("3;", sql("select count(*) from seatlayout where laylnkkey = ?", 1));

    clickAt(430, 193);
    click(applet.bUpdate);
    click(applet.bRemoveTable);
    assertEquals("1;2;", sql("select laytable from seatlayout where laylnkkey = ? order by laytable", 1));
    // The freed guest's table and seat are blank and his seat key is 0.
    assertEquals("||0;", sql("select atttable, attseat, attseatkey from attendee where attkey = ?", 4));
    assertEquals("", cell(applet.GuestGrid, 3, 0));
    assertEquals("Table Count: 2", applet.lblMsg[6].getText());
  }

  @Test
  void dragAndSaveLayoutStoresThePlace() throws Exception
  {
    open("1");
    // Dragging with no table chosen only shows a message.
    assertEquals("Click on a Table to change it's location.", message(drag(500, 300)));
    clickAt(430, 193);
    onEdt(drag(500, 300));
    Thread.sleep(5);
    assertEquals("The layout positions for the tables have been saved.", clickForMessage(applet.bSaveLayout));
    // The drop point (500, 300) minus the room origin (350, 53) is stored as (150, 247).
    assertEquals("150|247;", sql("select layposx, layposy from seatlayout where laykey = ?", 3));
    SeatingAssignments reloaded = open("1");
    // On reload the origin is added back, so myTable[3] again stands at screen point (500, 300).
    assertEquals(500, reloaded.myTable[3].x);
    assertEquals(300, reloaded.myTable[3].y);
  }

  @Test
  void roomArrowsSeatAndUnseatGuests() throws Exception
  {
    open("1");
    select(applet.GuestGrid, 3);
    assertEquals("Choose a Table to Assign a Guest.", clickForMessage(applet.bAddGuestToTable));
    clickAt(430, 193);
    select(applet.GuestGrid);
    assertEquals("Select a Guest to Assign a Seat at Table # 3", clickForMessage(applet.bAddGuestToTable));

    select(applet.GuestGrid, 3, 4, 5);
    click(applet.bAddGuestToTable);
    // The three guests take table 3's first free seats, 1 to 3; only 1 of its 4 seats is left.
    assertEquals("4|3|1|3;6|3|2|3;", sql("select attkey, atttable, attseat, attseatkey from attendee where attkey in (4, 6) order by attkey"));
    assertEquals("3|1|3|2", String.join("|", cell(applet.GuestGrid, 3, 0), cell(applet.GuestGrid, 3, 1),
        cell(applet.GuestGrid, 4, 0), cell(applet.GuestGrid, 4, 1)));
    assertEquals("1;", sql("select layavail from seatlayout where laykey = ?", 3));

    // a guest moved off a full table frees its seat there, and may be added back
    select(applet.GuestGrid, 1);
    // Adams\Susan holds seat 2, which is taken at table 3, so she gets seat 4, its last free seat,
    // and table 3 is full.
    assertEquals("Seat 2 at Table # 3 is already taken. The guest was assigned to seat 4", clickForMessage(applet.bAddGuestToTable));
    // Moving her back to table 1 frees seat 4 at table 3, so she can be seated there again below.
    clickAt(390, 93);
    select(applet.GuestGrid, 1);
    click(applet.bAddGuestToTable);
    clickAt(430, 193);
    select(applet.GuestGrid, 1);
    click(applet.bAddGuestToTable);
    assertEquals("4|3;", sql("select attseat, attseatkey from attendee where attkey = ?", 2));

    // a seated guest moved to a table where his seat is taken gets its first free seat
    clickAt(470, 93);
    select(applet.GuestGrid, 0);
    // Adams\John holds seat 1, which Mary Ann (guest 3) has at table 2, so he gets seat 2 there.
    assertEquals("Seat 1 at Table # 2 is already taken. The guest was assigned to seat 2", clickForMessage(applet.bAddGuestToTable));
    assertEquals("1|2;3|1;", sql("select attkey, attseat from attendee where attseatkey = ? order by attkey", 2));

    sortDescending(applet.GuestGrid, 2);  // Adams\John is the last row
    select(applet.GuestGrid, 5);
    click(applet.bRemGuestFromTable);
    assertEquals("||0;", sql("select atttable, attseat, attseatkey from attendee where attkey = ?", 1));
    assertEquals("", cell(applet.GuestGrid, 5, 0));
    select(applet.GuestGrid);
    assertEquals("Choose a Guest to remove from a Table.", clickForMessage(applet.bRemGuestFromTable));
  }

  @Test
  void seatTypedInTheGridIsCheckedAtTheTable() throws Exception
  {
    open("1");
    clickAt(470, 93);
    onEdt(() -> {
      // A table and seat typed into grid row 3 are checked at the chosen table: seat 1 of table 2
      // is taken, so the guest gets seat 2.
      applet.GuestGrid.setValueAt("2", 3, 0);
      applet.GuestGrid.setValueAt("1", 3, 1);
    });
    select(applet.GuestGrid, 3);
    assertEquals("Seat 1 at Table # 2 is already taken. The guest was assigned to seat 2", clickForMessage(applet.bAddGuestToTable));
    assertEquals("2|2|2;", sql("select atttable, attseat, attseatkey from attendee where attkey = ?", 4));

    onEdt(() -> {
      applet.GuestGrid.setValueAt("2", 4, 0);
      applet.GuestGrid.setValueAt("9", 4, 1);
    });
    select(applet.GuestGrid, 4);
    // Table 2 has no seat 9: the guest stays unseated and his grid row is cleared.
    assertEquals("The seat # 9 doesn't exist on Table # 2", clickForMessage(applet.bAddGuestToTable));
    assertEquals("0;", sql("select attseatkey from attendee where attkey = ?", 6));
    assertEquals("", cell(applet.GuestGrid, 4, 0));
  }

  @Test
  void fullTableRefusesGuestsAndIsMarked() throws Exception
  {
    // Table 3 is cut to one seat and that seat filled, making it full.
    sql("update seatlayout set laynumseat = 1 where laykey = 3");
    sql("update attendee set attseat = '1', attseatkey = 3 where attkey = 4");
    open("1");
    clickAt(430, 193);
    select(applet.GuestGrid, 4);
    assertEquals("Table #3 is Full.  Choose another Table to Assign a Guest.", clickForMessage(applet.bAddGuestToTable));
    assertEquals("0;", sql("select attseatkey from attendee where attkey = ?", 6));

    // Print Room, on the paper: the title, each table at its place in the border, FULL on table 3 alone
    BufferedImage img = paper(print(applet.bPrintRoom), TestPrinter.format);
    assertTitle("Room Layout for Activity: Spring Gala Dinner", img);
    // A point inside table 1, in paper coordinates, shows the table fill.
    assertEquals(GREEN, rgb(img, 30, 90));
    // A FULL mark in red is drawn over table 3, and there is no red over table 2.
    assertTrue(reds(img, 60, 180, 40, 25) > 0);
    assertEquals(0, reds(img, 100, 80, 40, 25));
  }

  int reds(BufferedImage img, int x, int y, int w, int h)
  {
    int n = 0;
    for (int i = x; i < x + w; i++)
      for (int j = y; j < y + h; j++)
        if (rgb(img, i, j) >> 16 > 200 && (rgb(img, i, j) & 0xFFFF) < 0x4040)
          n++;
    return n;
  }

  /** What of a printed page reaches the paper: its imageable area, from that area's origin. */
  BufferedImage paper(BufferedImage img, java.awt.print.PageFormat pf)
  {
    // Crops to the imageable area, so the coordinates the tests check start at the paper's
    // printable corner.
    return img.getSubimage((int) pf.getImageableX(), (int) pf.getImageableY(), (int) pf.getImageableWidth(), (int) pf.getImageableHeight());
  }

  /** The paper's title reads sTitle, whole: compared with the same text drawn alone, made smaller until it fits. */
  void assertTitle(String sTitle, BufferedImage img)
  {
    int w = img.getWidth();
    BufferedImage expected = new BufferedImage(w, 40, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics2D g = expected.createGraphics();
    g.setColor(java.awt.Color.white);
    g.fillRect(0, 0, w, 40);
    g.setFont(new java.awt.Font("Serif", java.awt.Font.PLAIN, 20));
    // The reference title starts at 20 point and shrinks one point at a time until it fits within
    // the width less the 20-pixel inset.
    while (g.getFontMetrics().stringWidth(sTitle) > w - 20)
      g.setFont(g.getFont().deriveFont(g.getFont().getSize2D() - 1));
    g.setPaint(java.awt.Color.black);
    g.drawString(sTitle, 20, 30);
    // The whole top 40 pixel rows must match exactly, so a cut-off or moved title fails.
    assertArrayEquals(expected.getRGB(0, 0, w, 40, null, 0, w), img.getRGB(0, 0, w, 40, null, 0, w));
  }

  @Test
  void printTableDrawsChairsAndGuests() throws Exception
  {
    open("1");
    clickAt(390, 80);
    click(applet.bAssign);
    // Paints the chair view once so that the chair points read below are set before printing.
    paint();
    java.awt.print.PageFormat pf = java.awt.print.PrinterJob.getPrinterJob().defaultPage();
    int[] label = new int[5];
    // The page is drawn and the chair points are read within one EDT task, so both see the same
    // layout.
    BufferedImage img = paper(edt(() -> {
      BufferedImage page = TestPrinter.draw(applet.new MyPrintable(), pf);
      label[0] = applet.points[0].labelx;
      label[1] = applet.points[0].labely;
      label[2] = applet.points[0].x;
      label[3] = applet.points[4].x;
      label[4] = applet.points[4].y;
      return page;
    }), pf);
    assertTitle("Table Layout for Activity: Spring Gala Dinner Table #1", img);
    // A seated guest's label starts 35 pixels left of the chair's x.
    assertEquals(label[2] - 35, label[0]);  // a seated guest's name stands left of the chair
    int nDark = 0;
    for (int x = label[0]; x < label[0] + 30; x++)
      for (int y = label[1] - 9; y < label[1]; y++)
        if (rgb(img, x, y) == 0)
          nDark++;
    // More than 10 black pixels in the 30 by 9 box above the label's baseline show the name was
    // drawn.
    assertTrue(nDark > 10);
    // Chair 4 has no guest but is still drawn in black.
    assertEquals(0, rgb(img, label[3], label[4] + 10));  // an empty chair is drawn too
  }

  @Test
  void printGuestsAndSeatsHandTheGridsToThePrinter() throws Exception
  {
    open("1");
    assertPrinted(applet.GuestGrid, print(applet.bPrintG));
    clickAt(470, 93);
    click(applet.bAssign);
    click(applet.bGridView);
    assertPrinted(applet.SeatGrid, print(applet.bPrintS));
  }

  @Test
  void opensEmptyWhenTheServerBreaksOffItsReplies() throws Exception
  {
    // A loopback server on a free port sends a broken reply.
    try (java.net.ServerSocket s = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress()))
    {
      Thread t = new Thread(() -> {
        while (true)
          try (java.net.Socket c = s.accept())
          {
            c.getInputStream().read(new byte[4096]);
            // After reading the request, it sends only a chunked header with no body and then
            // closes the connection.
            c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes());
          }
          catch (Exception e)
          {
            // accept throws once the server socket is closed, which ends the thread.
            return;
          }
      });
      t.setDaemon(true);
      t.start();
      // Opening must return within 30 seconds instead of hanging on the reply.
      applet = assertTimeoutPreemptively(java.time.Duration.ofSeconds(30), () -> AppletHost.open(s.getLocalPort(), "tester", "1"));
      opened.add(applet);
      // With no usable data, the applet opens with no tables.
      assertEquals("Table Count: 0", applet.lblMsg[6].getText());
    }
  }

  /** Clicks the chair of point k in the chair view, then paints. */
  BufferedImage clickChair(int k) throws Exception
  {
    java.awt.Point p = edt(() -> new java.awt.Point(applet.points[k].x, applet.points[k].y));
    // Clicks 5 pixels inside the chair's corner; the point is read on the EDT, where painting sets
    // it.
    return clickAt(p.x + 5, p.y + 5);
  }

  String chair(int k) throws Exception
  {
    return edt(() -> applet.points[k].l.getText());
  }

  @Test
  void assignSeatsAtTheChairs() throws Exception
  {
    open("1");
    assertEquals("Choose a Table to Assign Guests.", clickForMessage(applet.bAssign));
    clickAt(390, 80);
    click(applet.bAssign);
    paint();
    assertEquals("Adams\\John ", chair(0));
    assertEquals("Adams\\Susan ", chair(1));
    assertEquals("", chair(2));
    // Table 1 has Adams\John and Adams\Susan at chairs 0 and 1 and chair 2 empty, so Remove at
    // chair 2 frees nobody.
    paint();  // painted again: Remove at an empty chair frees nobody
    clickChair(2);
    click(applet.bRemGuest);
    assertEquals("1;2;", sql("select attkey from attendee where attseatkey = ? order by attkey", 1));

    select(applet.GuestGrid, 3);
    clickChair(2);
    // With guest 4 selected, clicking chair index 2 seats him at seat 3 of table 1.
    assertEquals("1|3|1;", sql("select atttable, attseat, attseatkey from attendee where attkey = ?", 4));
    assertEquals("1|3", cell(applet.GuestGrid, 3, 0) + "|" + cell(applet.GuestGrid, 3, 1));
    assertEquals("Baker\\Tom ", chair(2));

    clickChair(2);
    click(applet.bRemGuest);
    assertEquals("||0;", sql("select atttable, attseat, attseatkey from attendee where attkey = ?", 4));
    paint();
    assertEquals("", chair(2));

    // the guest grid sorted: Clark\Peter, Clark\Lucy, Baker\Tom, Baker\Mary Ann, Adams\Susan, Adams\John
    sortDescending(applet.GuestGrid, 2);
    select(applet.GuestGrid);
    paint();
    click(applet.bAddAll);
    // The three unseated guests take free seats 3, 4 and 5 in sorted grid order, leaving 8 - 5 = 3
    // free.
    assertEquals("1|1;2|2;4|5;5|3;6|4;", sql("select attkey, attseat from attendee where attseatkey = ? order by attkey", 1));
    assertEquals("3;", sql("select layavail from seatlayout where laykey = ?", 1));

    click(applet.bRemoveAll);
    assertEquals("0;", sql("select count(*) from attendee where attseatkey = ?", 1));
    // Remove All clears only table 1; Mary Ann stays at table 2.
    assertEquals("2;", sql("select attseatkey from attendee where attkey = ?", 3));
    assertEquals("", cell(applet.GuestGrid, 0, 0));

    select(applet.GuestGrid, 0);
    clickChair(0);
    // The first sorted row, guest 5, takes seat 1 at chair 0.
    assertEquals("5|1;", sql("select attkey, attseat from attendee where attseatkey = ?", 1));
    select(applet.GuestGrid);
    // With no guest selected, clicking an occupied chair chooses it for Remove.
    clickChair(0);
    click(applet.bRemGuest);
    assertEquals("0;", sql("select count(*) from attendee where attseatkey = ?", 1));
    assertEquals("", cell(applet.GuestGrid, 0, 0));

    click(applet.bClose);
    // Close returns to mode 0 and the room buttons.
    assertEquals(0, applet.nMode);
    assertTrue(applet.bAssign.isVisible());
    assertFalse(applet.bClose.isVisible());
  }

  @Test
  void chairsStandAroundEachShape() throws Exception
  {
    for (String sShape : new String[] {"rnd", "oval", "rec", "sqr"})
    {
      // Reshapes table 2 before each reopen, so all four shapes are laid out.
      sql("update seatlayout set layshape = ? where laykey = ?", sShape, 2);
      open("1");
      clickAt(470, 93);
      click(applet.bAssign);
      BufferedImage img = paint();
      java.util.Set<java.awt.Point> chairs = new java.util.HashSet<>();
      for (int k = 0; k < 6; k++)
      {
        int n = k;
        java.awt.Point p = edt(() -> new java.awt.Point(applet.points[n].x, applet.points[n].y));
        chairs.add(p);
        assertEquals(0, rgb(img, p.x, p.y + 10), sShape + " chair " + k);
        // Each of the 6 chairs is drawn and lies within the room's width.
        assertTrue(p.x >= 352 && p.x < 648, sShape);
      }
      assertEquals(6, chairs.size(), sShape);
      // There is no seventh chair: that point's width is 0.
      assertEquals(0, (int) edt(() -> applet.points[6].r.width), sShape);
      assertEquals("Baker\\Mary Ann", chair(0), sShape);
    }
  }

  @Test
  void gridViewSeatsAndFreesGuests() throws Exception
  {
    open("1");
    clickAt(470, 93);
    click(applet.bAssign);
    click(applet.bGridView);
    assertTrue(applet.scrollPaneSeats.isVisible());
    assertEquals(6, applet.SeatGrid.getRowCount());
    assertEquals("2|1|Baker\\Mary Ann", cell(applet.SeatGrid, 0, 0) + "|" + cell(applet.SeatGrid, 0, 1) + "|" + cell(applet.SeatGrid, 0, 2));

    select(applet.GuestGrid, 0);
    select(applet.SeatGrid, 1);
    // Guest row 0 is already seated, so the add is refused.
    assertEquals("You can only choose Guests who do not have a table assignment yet.", clickForMessage(applet.bAddGuest));
    select(applet.GuestGrid, 3);
    select(applet.SeatGrid, 0);
    assertEquals("You can only choose Seats that have not been assigned a Guest.", clickForMessage(applet.bAddGuest));

    select(applet.SeatGrid, 2);
    click(applet.bAddGuest);
    // Guest 4 takes the chosen empty seat 3 at table 2.
    assertEquals("2|3|2;", sql("select atttable, attseat, attseatkey from attendee where attkey = ?", 4));
    assertEquals("Baker\\Tom ", cell(applet.SeatGrid, 2, 2));

    // no seat chosen: the selected guest takes the first empty seat
    select(applet.GuestGrid, 4);
    select(applet.SeatGrid);
    click(applet.bAddGuest);
    // Guest 6 takes the first empty seat, 2; guest 5 is left unseated.
    assertEquals("2|2|2;", sql("select atttable, attseat, attseatkey from attendee where attkey = ?", 6));
    assertEquals("0;", sql("select attseatkey from attendee where attkey = ?", 5));

    select(applet.SeatGrid, 1, 2);
    click(applet.bRemGuest);
    assertEquals("4||0;6||0;", sql("select attkey, attseat, attseatkey from attendee where attkey in (4, 6) order by attkey"));

    // the freed seats take guests again: the one chosen, then the first empty one
    select(applet.GuestGrid, 3);
    select(applet.SeatGrid, 2);
    click(applet.bAddGuest);
    select(applet.GuestGrid, 4);
    select(applet.SeatGrid);
    click(applet.bAddGuest);
    // The freed seats fill again: the chosen seat 3 first, then the first empty seat, 2.
    assertEquals("4|3|2;6|2|2;", sql("select attkey, attseat, attseatkey from attendee where attkey in (4, 6) order by attkey"));

    sortDescending(applet.GuestGrid, 2);  // Clark\Peter is the first row
    select(applet.GuestGrid, 0);
    select(applet.SeatGrid, 3);
    click(applet.bAddGuest);
    // Clark\Peter (guest 5) gets seat 4 at table 2, and Adams\John keeps his seat at table 1.
    assertEquals("4|2;", sql("select attseat, attseatkey from attendee where attkey = ?", 5));
    assertEquals("1|1;", sql("select attseat, attseatkey from attendee where attkey = ?", 1));
    select(applet.SeatGrid, 3);
    click(applet.bRemGuest);
    assertEquals("0;", sql("select attseatkey from attendee where attkey = ?", 5));
    assertEquals("", cell(applet.GuestGrid, 0, 0));

    click(applet.bGridView);
    assertFalse(applet.scrollPaneSeats.isVisible());
    // A second press leaves the grid view and returns to chair mode.
    assertTrue(applet.bChairMode);
  }

  @Test
  void tableOfManySeatsOpensInGridView() throws Exception
  {
    sql("update seatlayout set laynumseat = 30 where laykey = ?", 3);
    open("1");
    clickAt(430, 193);
    click(applet.bAssign);
    // A 30-seat table opens straight in the grid view, and its toggle is disabled.
    assertTrue(applet.scrollPaneSeats.isVisible());
    assertEquals(30, applet.SeatGrid.getRowCount());
    assertFalse(applet.bGridView.isEnabled());
  }
}
