/*
 * Lays out an activity's tables, or stadium rows, in a scrollable room and assigns registered
 * guests to seats. Every read and write is an SQL statement sent over HTTP to server scripts
 * addressed from the applet's code base. init fetches view names and loads layout rows into
 * myTable, where each entry sits at the index equal to its number and the first number of -1 ends
 * every scan. It also loads guests into GuestGrid or RowGuestGrid, filling lstGuestKeys and
 * lstGuestKeyNames in the same row order. All mouse events reach setButtonAction, whose add,
 * remove, edit and print handlers update the grids, the per-seat list lstSeatKeys and each entry's
 * avail count together with the server. paint draws the room through showRoom or, in seat mode,
 * one table whose chair positions it records in points so later clicks map to seat numbers;
 * MyPrintable repeats that layout arithmetic on a printed page.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

/**
 * Implements the listener interfaces so init can register the applet itself on buttons, scrollbars
 * and form fields; every mouse callback funnels into setButtonAction, while the action, focus,
 * keyPressed and keyTyped callbacks do nothing.
 */
public class SeatingAssignments extends JApplet implements java.awt.event.ActionListener, java.awt.event.MouseListener, java.awt.event.FocusListener, java.awt.event.AdjustmentListener, java.awt.event.KeyListener, java.awt.print.Printable
{
        /**
         * Graphics most recently handed to paint, or taken by init from getGraphics; myPrint draws
         * with it.
         */
        private java.awt.Graphics myG;
        private java.awt.print.PageFormat myPF;

        public java.awt.Image imageReportThumb;
        private static final long serialVersionUID = 3241016949467379795L;

        /**
         * Shape codes kept in each entry's type; readData and updateTableData map the server codes
         * oval, rec, rnd and sqr to these, and readData maps any other code to ROW.
         */
        private final static int RECTANGLE = 0;
        private final static int ROUND = 1;
        private final static int ROW = 2;
        private final static int OVAL = 3;
        private final static int SQUARE = 4;
        private final static int READABLE = 10;

        /**
         * Room area in applet pixels. Stored positions are offsets from _START_X/_START_Y
         * (readData adds them, savePositions subtracts them), and clicks are only taken as room
         * clicks below _MAX_X and _MAX_Y.
         */
        private final static int _MAX_X = 620;
        private final static int _MAX_Y = 384;
        private final static int _START_X = 350;
        private final static int _START_Y = 53;

        /**
         * Size of a table in the room (40 × 40); showRoom reuses this object for hit tests and the
         * move buttons step it by its own size.
         */
        java.awt.Rectangle r = new java.awt.Rectangle(0, 0, 40, 40);
        java.awt.Rectangle rLast = new java.awt.Rectangle(0, 0, 0, 0);

        /**
         * Last room click, snapped to a 10-pixel grid with the scroll offsets added; showRoom
         * selects the table whose box contains it. -1 means no click.
         */
        int nXCoord = -1;
        int nYCoord = -1;
        /**
         * Raw position of the last seat-mode click, matched against the chairs' hit boxes by
         * findClosestSeat.
         */
        int nXClicked = 0;
        int nYClicked = 0;
        int nLastX = -1;
        int nLastY = -1;
        /**
         * Number (not index) of the selected table or row; findLastTable turns it into a myTable
         * index, and -1 means nothing is selected.
         */
        int nLastTable = -1;
        int nSaveTable = 0;
        /**
         * Last number picked in the find list, so picking it again does nothing.
         */
        int nLastFind = -1;
        /**
         * 0 for room view, 2 for seat mode; the value also tells setControlsOff which panel to
         * close.
         */
        int nMode = 0;
        /**
         * Degrees between chairs around a round or oval table, set to 360 divided by the seat
         * count when seat mode opens.
         */
        int nSeatMod = 120;
        /**
         * Seat count of the table shown in seat mode; the chair layout and checkSeat stop at it.
         */
        int nSeatCount = 0;
        int nRowClicked = -1;
        /**
         * Number of lines in the most recent sqlCall reply; it is reset by every call, so it must
         * be read immediately after the query it describes.
         */
        int nRowCount = 0;
        int nSeatClicked = -1;
        /**
         * Chair slot chosen as the source of a Move Seat, or -1 when no move is pending.
         */
        int nOldSeatNumber = -1;

        java.util.Date dStart = new java.util.Date();
        /**
         * Time of the last position save; savePositions compares against it.
         */
        long lStart = dStart.getTime();

        public java.awt.Button br = new java.awt.Button("move right");
        public java.awt.Button bd = new java.awt.Button("move down");
        public java.awt.Button bh = new java.awt.Button("Hide");

        public javax.swing.JButton bNewTable = new javax.swing.JButton("New Table");
        public javax.swing.JButton bUpdate = new javax.swing.JButton("Edit Table");
        public javax.swing.JButton bAssign = new javax.swing.JButton("Assign Seats");
        public javax.swing.JButton bOk = new javax.swing.JButton("OK");
        public javax.swing.JButton bRemoveTable = new javax.swing.JButton("Delete");
        public javax.swing.JButton bCancel = new javax.swing.JButton("Cancel");
        public javax.swing.JButton bSaveLayout = new javax.swing.JButton("Save Layout");
        public javax.swing.JButton bAddGuest = new javax.swing.JButton("Add");
        public javax.swing.JButton bRemGuest = new javax.swing.JButton("Remove");
        public javax.swing.JButton bAddAll = new javax.swing.JButton("Add All");
        public javax.swing.JButton bRemoveAll = new javax.swing.JButton("Remove All");
        public javax.swing.JButton bGridView = new javax.swing.JButton("Grid View");
        public javax.swing.JButton bClose = new javax.swing.JButton("Room Layout");
        public javax.swing.JButton bPrintG = new javax.swing.JButton("Print Guests");
        public javax.swing.JButton bPrintS = new javax.swing.JButton("Print Seats");
        public javax.swing.JButton bPrintRoom = new javax.swing.JButton("Print Room");
        public javax.swing.JButton bPrintT = new javax.swing.JButton("Print Table");
        public javax.swing.JButton bMoveSeat = new javax.swing.JButton("Move Seat");
        public javax.swing.JButton bAddGuestToTable = new javax.swing.JButton(">");
        public javax.swing.JButton bRemGuestFromTable = new javax.swing.JButton("<");

        javax.swing.JFrame f = new javax.swing.JFrame();
        java.awt.Scrollbar scrollV = new java.awt.Scrollbar(java.awt.Scrollbar.VERTICAL, 0, 100, 0, 1000);
        java.awt.Scrollbar scrollH = new java.awt.Scrollbar(java.awt.Scrollbar.HORIZONTAL, 0, 100, 0, 1000);

        boolean m_bSet = false;
        boolean bRight = false;
        /**
         * True while any panel (New, Edit or seat assignment) is open; setControlsOn sets it, the
         * drag and double-click handlers check it.
         */
        boolean bEdit = false;
        /**
         * Set by mouseReleased in seat mode; paint then looks up the chair under
         * nXClicked/nYClicked, and only removeGuests clears it again.
         */
        boolean bGetSeat = false;  // switch for moving seats
        /**
         * Chair view (tables drawn with chairs) as opposed to the seat grid.
         */
        boolean bChairMode = false;
        /**
         * Tells updateTableData to insert new entries instead of updating the selected one.
         */
        boolean bInsert = false;
        /**
         * Stadium seating: rows instead of tables, read from the activity when init runs.
         */
        boolean bRowMode = false;
        boolean m_bPaint = true;
        /**
         * Chooses between the two SQL spellings used for numeric conversion and blank comparison.
         */
        boolean bOracle = false;

        /**
         * Grid headers; the data arrays are the grids' first rows until readRegistrantsGuests,
         * setSeatGrid and setRowGrid build new grids.
         */
        String[] colNames = {"Table", "Seat", "Guest", "Registrants"};
        String[] colNames2 = {"Table", "Seat", "Assigned Guests"};
        String[] colNames3 = {"Row", "Guest", "Registrants"};
        String[] colNames4 = {"Row", "# Seats Available"};
        String[][] data = {{"1", "1", "Smith/Jane", "Smith/John"}, {"1", "2", "Smith/John", "Smith/John"}};
        String[][] data2 = {{"1", "1", "1"}, {"1", "2", "2"}};
        String[][] data3 = {{"1", "1", "1"}, {"1", "2", "2"}};
        String[][] data4 = {{"1", "1"}, {"1", "2"}};

        /**
         * User and activity key come from applet parameters and go into every request and query.
         */
        String csUser = "";
        String csActivityKey = "";
        String sSeatRead = "";
        String sSeatIn = "";
        String sSeatUp = "";
        String sSeatDel = "";
        /**
         * File number sent with view lookups; getViews sets it before each group of calls.
         */
        String sFile = "";
        String sAttRead = "";
        String sAttUp = "";
        String sRegRead = "";
        String sGuestRead = "";
        String sActvRead = "";
        String sActvUp = "";
        /**
         * Summary lines built by readSummaryInfo and shown in lblMsg 2 to 9.
         */
        String sSumLine1 = "";
        String sSumLine2 = "";
        String sSumLine3 = "";
        String sSumLine4 = "";
        String sSumLine5 = "";
        String sSumLine6 = "";
        String sSumLine7 = "";
        String sSumLine8 = "";

        /**
         * Guest model with columns Table, Seat, Guest and Registrants; readRegistrantsGuests
         * replaces both model and grid.
         */
        javax.swing.table.TableModel myTableDef = new javax.swing.table.DefaultTableModel(data, colNames);
        javax.swing.table.TableModel myTableDef2 = new javax.swing.table.DefaultTableModel(data3, colNames3);
        javax.swing.JTable GuestGrid = new javax.swing.JTable(myTableDef);
        javax.swing.JTable SeatGrid = new javax.swing.JTable(myTableDef2);
        /**
         * Row-mode grids: guests with their row number, and rows with their available seats.
         */
        javax.swing.JTable RowGuestGrid = new javax.swing.JTable(data3, colNames3);
        javax.swing.JTable RowSeatGrid = new javax.swing.JTable(data4, colNames4);

        javax.swing.JScrollPane scrollPaneGuests = new javax.swing.JScrollPane(GuestGrid);
        javax.swing.JScrollPane scrollPaneSeats = new javax.swing.JScrollPane(SeatGrid);
        javax.swing.RowSorter<javax.swing.table.TableModel> mySorter = new javax.swing.table.TableRowSorter<javax.swing.table.TableModel>(myTableDef);

        /**
         * Form labels and fields; indexes 0 to 8 are used: 0 number, 2 name, 3 how many to create,
         * 4 seats, 5 price, 6 section, 8 comment, with the shape and source choices placed in the
         * slots of 1 and 7.
         */
        java.awt.Label[] lblEdit = new java.awt.Label[15];
        java.awt.Label lblFind = new java.awt.Label("Find Table:");
        java.awt.Label lblX = new java.awt.Label("X:");
        java.awt.Label lblY = new java.awt.Label("Y:");
        java.awt.Label lblGrid = new java.awt.Label("");
        java.awt.Label lblStat = new java.awt.Label("");
        java.awt.Label lblStat2 = new java.awt.Label("");

        java.awt.TextField[] txtEdit = new java.awt.TextField[15];
        java.awt.TextField txtX = new java.awt.TextField();
        java.awt.TextField txtY = new java.awt.TextField();
        /**
         * Each choice list is paired with a codes list holding the server code at the same index.
         */
        java.awt.Choice choiceShape = new java.awt.Choice();
        java.awt.Choice choiceShapeCodes = new java.awt.Choice();
        java.awt.Choice choiceSource = new java.awt.Choice();
        java.awt.Choice choiceSourceCodes = new java.awt.Choice();
        java.awt.Choice choiceFind = new java.awt.Choice();

        /**
         * Entries are stored at the index equal to their number, and the first entry numbered -1
         * ends every scan, so index and number are used interchangeably throughout.
         */
        TableDetails myTable[] = new TableDetails[1000];
        java.awt.MediaTracker tracker = new java.awt.MediaTracker(this);
        public java.awt.Image chair;

        /**
         * Chair slots of the drawn table in drawing order: position, label position, 25 × 42 hit
         * box, seat number (index), guest key and a hidden label whose text is the guest name.
         */
        PointDetails[] points = new PointDetails[100];

        /**
         * Labels 0 and 1 carry instructions for the open panel, 2 to 9 the summary.
         */
        java.awt.Label[] lblMsg = new java.awt.Label[10];

        /**
         * Attendance key of each guest in the order of the guest grid's model rows.
         */
        java.awt.List lstGuestKeys = new java.awt.List();
        /**
         * Attendance key of the guest in each seat position of the current table, blank for an
         * empty seat; rebuilt when seat mode or the seat grid opens.
         */
        java.awt.List lstSeatKeys = new java.awt.List();
        /**
         * Display name of each guest, in the same order as lstGuestKeys; findGuest searches it.
         */
        java.awt.List lstGuestKeyNames = new java.awt.List();
        java.awt.Font defaultFont = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10);

        java.awt.dnd.DropTarget dt = new java.awt.dnd.DropTarget();
        Shape circle = new Ellipse2D.Float(375.0F, 100.0F, 200.0F, 200.0F);

        /**
         * Registers two mouse handlers on the applet: dragging moves the selected table in room
         * view, and releases and clicks record room or chair clicks, with button events forwarded
         * to setButtonAction.
         */
        public SeatingAssignments()
        {
                addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
                        public void mouseDragged(java.awt.event.MouseEvent e)
                        {
                                int nTNum = 0;
                                java.awt.Component c = e.getComponent();

                                // Drags on any listed button, or any drag while the form's OK
                                // button is shown, go to setButtonAction instead of moving a
                                // table.
                                if ((c != bNewTable) && (c != bUpdate) && (c != bAssign) && (c != bOk) && (c != bRemoveTable) && (c != bCancel) && (c != bSaveLayout) && (c != bAddGuest) && (c != bRemGuest) && (c != bAddAll) && (c != bRemoveAll) && (c != bGridView) && (c != bClose) && (c != bPrintG) && (c != bPrintRoom) && (c != bPrintS) && (c != bMoveSeat) &&  (c != bAddGuestToTable) &&  (c != bRemGuestFromTable) && (!bOk.isVisible())) {
                                        // Scans myTable from index 0 for the selected table,
                                        // stopping at the first entry numbered -1 or below, which
                                        // marks the end.
                                        do  {
                                                if ((myTable[nTNum].number <= -1) || (myTable[nTNum].number == nLastTable))
                                                        break;
                                                nTNum++;
                                        } while (true);
                                        // Reaching the end marker means no table is selected, so
                                        // the user is asked to click one.
                                        if (myTable[nTNum].number == -1)
                                                showMessage("Click on a Table to change it's location.", 1);
                                        // Moves only in room view with no panel open, and only
                                        // while the pointer is inside the room; the limit 344 is
                                        // _MAX_Y minus the 40-pixel table height, keeping the
                                        // whole table inside.
                                        if ((!bChairMode) && (!bEdit) && (myTable[nTNum].number == nLastTable) && (e.getX() >= _START_X) && (e.getX() < _MAX_X) && (e.getY() >= _START_Y) && (e.getY() < 344)) {
                                                // Adds the scroll offsets and rounds down to a
                                                // 10-pixel grid: pointer x 437 with no scrolling
                                                // gives 430.
                                                myTable[nTNum].x = (e.getX() + scrollH.getValue()) / 10 * 10;
                                                myTable[nTNum].y = (e.getY() + scrollV.getValue()) / 10 * 10;
                                                nLastX = myTable[nTNum].x;
                                                nLastY = myTable[nTNum].y;
                                                // Writes every table's position; savePositions drops
                                                // the write when the clock hasn't moved on since the
                                                // last save.
                                                savePositions();
                                                return;
                                        }
                                } else {
                                        setButtonAction(e);
                                }
                        }
                });

                addMouseListener(new java.awt.event.MouseAdapter() {
                        public void mouseReleased(java.awt.event.MouseEvent e)
                        {
          // Button events are handed to setButtonAction by isButton and need nothing more here.
          if (isButton(e))
             return;

          // sets a flag for seat movement
          if (nMode == ROW)
          {
             // In seat mode the raw click is kept for findClosestSeat; the nMode == ROW test is
             // the seat-mode test because ROW and seat mode share the value 2.
             nXClicked = e.getX();
             nYClicked = e.getY();
             bGetSeat = true;
          }
          else
          {
             // A room click inside the room area is snapped like a drag, and showRoom selects the
             // table whose 40-pixel box contains it on the next paint.
             if (e.getX() >= _START_X && e.getX() < _MAX_X && e.getY() > _START_Y && e.getY() < _MAX_Y)
             {
                nXCoord = (e.getX() + scrollH.getValue()) / 10 * 10;
                nYCoord = (e.getY() + scrollV.getValue()) / 10 * 10;
             }
          }

          if (e.getButton() == MouseEvent.BUTTON3 && !bRight)
          {
          }

          // Row mode shows its layout in grids and paint draws nothing after the components there,
          // so no repaint is needed.
          if (!bRowMode)
          {
             repaint();
          }
                        }

                        public void mouseClicked(java.awt.event.MouseEvent e)
                        {
             if (isButton(e))
             {
                return;
             }

             // A double-click in room view, or any middle-button click, opens the Edit form for
             // the selected table.
             if ( (!bChairMode && !bEdit && e.getClickCount() > 1) ||
                   (e.getButton() == MouseEvent.BUTTON2) )
             {
                repaint();

                setControlsOn(false, 1);
             }
                        }

       // catches mouse events on any button
       public boolean isButton(java.awt.event.MouseEvent e)
       {
           java.awt.Component c = e.getComponent();

           // While the form's OK button is visible every event counts as a button event, so room
           // and chair clicks are ignored until the form closes.
           if ((c == bNewTable) || (c == bUpdate) || (c == bAssign) || (c == bOk) || (c == bRemoveTable) || (c == bCancel) || (c == bSaveLayout) || (c == bAddGuest) || (c == bRemGuest) || (c == bAddAll) || (c == bRemoveAll) || (c == bGridView) || (c == bClose) || (c == bPrintG) || (c == bPrintRoom) || (c == bPrintS) || (c == bMoveSeat) || (c == bAddGuestToTable) || (c == bRemGuestFromTable) || (bOk.isVisible()))
           {
              setButtonAction(e);
              return true;
           }
           else
              return false;
                        }
                });
        }

  public int print(Graphics g, PageFormat pf, int pageIndex) throws java.awt.print.PrinterException
  {
      return Printable.PAGE_EXISTS;
  }

  /**
   * Shows the system print dialog and, if accepted, prints one page through MyPrintable; an
   * exception while the dialog is open is treated as Cancel because bPrint stays false.
   */
  private void myPrint()
  {
     myG.setFont(new Font("Dialog", Font.PLAIN, 10));
     myG.drawString("test", 100, 100);

     java.awt.print.PrinterJob pj = java.awt.print.PrinterJob.getPrinterJob();
     myPF = pj.defaultPage();

     boolean bPrint = false;
     try
     {
        bPrint = pj.printDialog();
     }
     catch (Exception ex) { }

     if (bPrint)
     {
        MyPrintable mp = new MyPrintable();
        pj.setPrintable(mp);
        try
        {
           mp.print(myG, myPF, 0);
           pj.print();
        }
        catch (Exception pe)
        {
           // Print failures are only written to the console; the user sees no message.
           SO(pe.toString());
        }
     }
  }

  /**
   * Draws one printed page: in seat mode the selected table with numbered chairs and guest names,
   * otherwise every table in the room. Chair positions repeat paint's arithmetic moved 200 pixels
   * left and 100 down so the table sits below the printed title, and each position is also written
   * back into points.
   */
  class MyPrintable implements java.awt.print.Printable
  {
   public int print(java.awt.Graphics g, java.awt.print.PageFormat pf, int pageIndex)
   {
        java.awt.Color tableColor = java.awt.Color.decode("0xFEDE94");
        int i;
        int nTemp2;
        int nTemp;
        int nBoxX;
        int nBoxY;
        int nBoxW;
        int nBoxH;
        int nTX;
        int nTY;
        int nRadius;
        double dEndShare = 0.0D;
        double dSideShare = 0.0D;
        int nTotalC = 0;
        int nTotalL = 0;
        int nTotalR = 0;
        int nTX1 = 0;
        int nTY1 = 0;
        int nLabelX = 0;

            // Index of the selected table, or -1 when none is selected; only the seat-mode branch
            // uses it.
            int nTableIndex = findLastTable();

            // Only page 0 exists, so the print job stops when it asks for page 1.
            if (pageIndex != 0)
                return (NO_SUCH_PAGE);

            Graphics2D g2 = (Graphics2D) g;
            // Moves the origin to the printable area so the coordinates below start at the page
            // margin.
            g2.translate(pf.getImageableX(), pf.getImageableY());
            g2.setFont(new Font("Serif", Font.PLAIN, 20));
            g2.setPaint(java.awt.Color.black);

            String sTitle;
            if (nMode == ROW)
            {
                // The activity name comes from a fresh query; getColumn takes the reply's first
                // column.
                sTitle = "Table Layout for Activity: " + getColumn(sqlCall(1, "select actvname from " + sActvRead + " where actvkey = " + csActivityKey), 0) + " Table #" + myTable[nTableIndex].number;
            }
            else
            {
                sTitle = "Room Layout for Activity: " + getColumn(sqlCall(1, "select actvname from " + sActvRead + " where actvkey = " + csActivityKey), 0);
            }
            // Shrinks the title one point at a time from 20 until it fits the printable width less
            // 20 pixels, the same margin as its x position.
            while (g2.getFontMetrics().stringWidth(sTitle) > pf.getImageableWidth() - 20)  // the title fits the page
                g2.setFont(g2.getFont().deriveFont(g2.getFont().getSize2D() - 1));
            g2.drawString(sTitle, 20, 30);
            g2.setFont(new Font("Serif", Font.PLAIN, 10));
            g2.draw(new Rectangle2D.Double(0.0D, 40.0D, pf.getImageableWidth(), pf.getImageableHeight() - 40.0D)); // draw border

            // Seat mode (nMode 2, the same value as ROW): prints the selected table and its
            // chairs.
            if (nMode == ROW)
            {
                    g2.setColor(Color.black);
                    g2.setColor(tableColor);
                    // Table box 200 × 200 at (225, 200), which is paint's box at (425, 100) moved
                    // 200 left and 100 down; every chair below applies the same shift.
                    nBoxW = 200;
                    nBoxH = 200;
                    nBoxX = 225;
                    nBoxY = 200;

                    g2.setColor(tableColor);


                    // Rectangles and ovals are 40 pixels narrower than squares and round tables;
                    // the round table is moved 30 left so its full-width circle sits over the same
                    // area.
                    switch (myTable[nTableIndex].type)
                    {
                      case RECTANGLE:
                        g2.fill(new java.awt.geom.Rectangle2D.Float(nBoxX, nBoxY, nBoxW - 40, nBoxH));
                        break;
                      case ROUND:
                        g2.fill(new java.awt.geom.Ellipse2D.Float(nBoxX - 30, nBoxY, nBoxW, nBoxH));
                        break;
                      case OVAL:
                        g2.fill(new java.awt.geom.Ellipse2D.Float(nBoxX, nBoxY, nBoxW - 40, nBoxH));
                        break;
                      case SQUARE:
                        g2.fill(new java.awt.geom.Rectangle2D.Float(nBoxX, nBoxY, nBoxW, nBoxH));
                        break;
                      default:
                        break;
                    }


                    // Chairs around round and oval tables sit on a 120-pixel radius around x 290
                    // (round) or 300 (oval) and y 300.
                    nRadius = 120;
                    if (myTable[nTableIndex].type == ROUND)
                    {
                        nTX = 290;
                    }
                    else
                    {
                        nTX = 300;
                    }


                    // Square and rectangular tables spread the seats over four sides: top left to
                    // right, right side downward, bottom right to left, left side upward, so seat
                    // numbers run clockwise.
                    if (myTable[nTableIndex].type != ROUND && myTable[nTableIndex].type != OVAL)
                    {
                        if (myTable[nTableIndex].type == SQUARE)
                        {
                            // A square takes a quarter per side when its seat count divides by 4,
                            // otherwise a fifth at each end; rectangles take a fifth per end and
                            // 30 percent per long side. Each share is rounded up below, so 10
                            // seats at a rectangle give 2, 3, 2 and 3 chairs.
                            nTemp = (int)(nSeatCount * 0.25D);
                            if ((float)(nSeatCount * 0.25D) == nTemp)
                            {
                                dEndShare = 0.25D;
                                dSideShare = 0.25D;
                            }
                            else
                            {
                                dEndShare = 0.2D;
                                dSideShare = 0.25D;
                            }
                        }
                        else
                        {
                            dEndShare = 0.2D;
                            dSideShare = 0.3D;
                        }

                        // Top chairs: the end share rounded up, e.g. a square with 10 seats gets
                        // 10 × 0.2 = 2.
                        nTemp = (int)(nSeatCount * dEndShare);
                        if ((float)(nSeatCount * dEndShare) != nTemp)
                            nTemp++;
                        nTemp2 = 0;
                        if (myTable[nTableIndex].type == SQUARE)
                            nTemp2 = nBoxW / (nTemp + 1) - 5;
                        else
                            nTemp2 = (nBoxW - 40) / (nTemp + 1);
                        // The top row sits 30 pixels above the table.
                        nTY = nBoxY - 30;
                        nTotalC = 0;

                        for(i = 0; i < nTemp; i++)
                        {
                            // Centres the row over the table: 2 chairs spaced 53 apart start at
                            // 425 + (200 − 106) / 2 = 472, then 525, before 200 is subtracted for
                            // the page.
                            nTX1 = 425 + (200 - nTemp * nTemp2) / 2;
                            nTX1 = nTX1 + i * nTemp2;

                            nTX1 = nTX1 - 200;

                            // The chair's position, its hit box starting 5 left of and 12 above
                            // it, and its 1-based seat number are stored so checkSeat and later
                            // clicks can find it.
                            points[nTotalC].x = nTX1;
                            points[nTotalC].y = nTY;
                            points[nTotalC].r.x = nTX1 - 5;
                            points[nTotalC].r.y = nTY - 12;
                            points[nTotalC].r.width = 25;
                            points[nTotalC].r.height = 42;
                            points[nTotalC].index = nTotalC + 1;
                            checkSeat(nTotalC + 1);
                            g2.setColor(Color.black);

                            // Named chairs alternate their labels 35 and 25 pixels below the chair
                            // so neighbouring names don't print on one line; the first label moves
                            // 15 further left.
                            if (points[nTotalC].l.getText().length() > 0)
                            {
                                if (i % 2 == 0)
                                {
                                    nLabelX = nTX1;
                                    if (i == 0)
                                        nLabelX = nTX1 - 15;
                                    g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nLabelX - 25, nTY + 35);

                                    points[nTotalC].labelx = nLabelX - 25;
                                    points[nTotalC].labely = nTY + 35;
                                } else
                                {
                                    g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nTX1 - 25, nTY + 25);
                                    points[nTotalC].labelx = nTX1 - 25;
                                    points[nTotalC].labely = nTY + 25;
                                }
                            } else
                            {
                                g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nTX1, nTY);
                            }
                            // drawChair draws in the current colour, black here.
                            drawChair(g2, nTX1, nTY, points[nTotalC].l.getText(), false);
                            nTotalC++;
                        }


                        // Right-hand chairs: the side share rounded up, spaced evenly over the
                        // table's height.
                        nTemp = (int)(nSeatCount * dSideShare);
                        if ((float)(nSeatCount * dSideShare) != nTemp)
                            nTemp++;
                        nTemp2 = nBoxH / (nTemp + 1);
                        nTX = 0;
                        // The right column sits 5 pixels outside the table's right edge, which is
                        // 40 pixels further left for the narrower rectangle.
                        if (myTable[nTableIndex].type == SQUARE)
                            nTX = nBoxX + nBoxW + 5;
                        else
                            nTX = (nBoxX + nBoxW) - 40 + 5;
                        nTX1 = nTX;
                        nTotalR = 0;
                        // This side and the two after it stop once every seat has a position, so
                        // rounding the shares up never produces extra chairs.
                        while (nTotalR < nTemp && nTotalC < nSeatCount)
                        {
                            // Chairs run down from y 140 in paint's coordinates, plus 100 for the
                            // page: with 3 chairs the spacing is 200 / 4 = 50, giving 240, 290 and
                            // 340.
                            nTY1 = nTotalR * nTemp2;
                            nTY1 = nTY1 + 140;
                            nTY1 = nTY1 + 100;

                            points[nTotalC].x = nTX1;
                            points[nTotalC].y = nTY1;
                            points[nTotalC].labelx = nTX1;
                            points[nTotalC].labely = nTY1;
                            points[nTotalC].r.x = nTX1 - 5;
                            points[nTotalC].r.y = nTY1 - 12;
                            points[nTotalC].r.width = 25;
                            points[nTotalC].r.height = 42;
                            points[nTotalC].index = nTotalC + 1;
                            checkSeat(nTotalC + 1);
                            g2.setColor(Color.black);
                            g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nTX1, nTY1);
                            drawChair(g2, nTX1, nTY1, points[nTotalC].l.getText(), false);
                            nTotalC++;
                            nTotalR++;
                        }


                        // Bottom chairs use the end share again; squares space them 5 wider
                        // instead of 5 narrower.
                        nTemp = (int)(nSeatCount * dEndShare);
                        if ((float)(nSeatCount * dEndShare) != nTemp)
                            nTemp++;
                        nTemp2 = 0;
                        if (myTable[nTableIndex].type == SQUARE)
                            nTemp2 = nBoxW / (nTemp + 1) + 5;
                        else
                            nTemp2 = (nBoxW - 40) / (nTemp + 1);
                        // The bottom row sits 10 pixels below the table.
                        nTY = nBoxY + nBoxH + 10;
                        nTX = 0;
                        nTotalL = 0;
                        for(; nTotalL < nTemp && nTotalC < nSeatCount; nTotalL++)
                        {
                            // Runs right to left so numbering continues clockwise: 2 chairs 53
                            // apart land at 530 − 47 = 483 and then 430, before the 200-pixel
                            // shift.
                            nTX1 = 530 - (200 - nTemp * nTemp2) / 2;
                            nTX1 = nTX1 - nTotalL * nTemp2;
                            nTX1 = nTX1 - 200;

                            points[nTotalC].x = nTX1;
                            points[nTotalC].y = nTY;
                            points[nTotalC].r.x = nTX1 - 5;
                            points[nTotalC].r.y = nTY - 12;
                            points[nTotalC].r.width = 25;
                            points[nTotalC].r.height = 42;
                            points[nTotalC].index = nTotalC + 1;
                            checkSeat(nTotalC + 1);
                            g2.setColor(Color.black);
                            if (points[nTotalC].l.getText().length() > 0)
                            {
                                if (nTotalL % 2 == 0)
                                {
                                    nLabelX = nTX1;
                                    // The leftmost bottom label moves 15 further left.
                                    if (nTotalL == nTemp - 1)
                                        nLabelX = nTX1 - 15;
                                    g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nLabelX - 25, nTY - 10);
                                    points[nTotalC].labelx = nLabelX - 25;
                                    points[nTotalC].labely = nTY - 10;
                                } else
                                {
                                    nLabelX = nTX1;
                                    if (nTotalL == nTemp - 1)
                                        nLabelX = nTX1 - 15;
                                    g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nLabelX - 25, nTY);
                                    points[nTotalC].labelx = nLabelX - 25;
                                    points[nTotalC].labely = nTY;
                                }
                            } else
                            {
                                g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nTX1, nTY);
                            }
                            drawChair(g2, nTX1, nTY, points[nTotalC].l.getText(), false);
                            nTotalC++;
                        }


                        // Left-hand chairs reuse the side share.
                        nTemp = (int)(nSeatCount * dSideShare);
                        if ((float)(nSeatCount * dSideShare) != nTemp)
                            nTemp++;
                        nTemp2 = nBoxH / (nTemp + 1);
                        // The left column sits 15 pixels left of the table.
                        nTX = nBoxX - 15;
                        nTX1 = nTX;
                        nTotalL = 0;

                        while (nTotalL < nTemp && nTotalC < nSeatCount)
                        {
                            // Starts at y 240 (340 on the page) and climbs by the spacing, so the
                            // last seats close the clockwise circuit.
                            nTY1 = 240 - nTotalL * nTemp2;
                            nTY1 = nTY1 + 100;

                            points[nTotalC].x = nTX1;
                            points[nTotalC].y = nTY1;
                            points[nTotalC].labelx = nTX1;
                            points[nTotalC].labely = nTY1;
                            points[nTotalC].r.x = nTX1 - 5;
                            points[nTotalC].r.y = nTY1 - 12;
                            points[nTotalC].r.width = 25;
                            points[nTotalC].r.height = 42;
                            points[nTotalC].index = nTotalC + 1;
                            checkSeat(nTotalC + 1);
                            g2.setColor(Color.black);
                            g2.drawString(setSeat(nTotalC + 1, points[nTotalC].l.getText()), nTX1, nTY1);
                            drawChair(g2, nTX1, nTY1, points[nTotalC].l.getText(), false);
                            nTotalC++;
                            nTotalL++;
                        }
                    } else
                    {

                        nTotalC = 0;
                        // One chair every nSeatMod degrees until 360 degrees or the seat count is
                        // reached; 8 seats give steps of 45 degrees at 0, 45, … 315.
                        for(i = 0; i < 360 && nTotalC < nSeatCount; nTotalC++)
                        {
                            // Angle 0 is right of centre and, because y grows downward, larger
                            // angles move clockwise.
                            nTX1 = (int)(nRadius * Math.cos(Math.toRadians(i)) + nTX);
                            nTY1 = (int)(nRadius * Math.sin(Math.toRadians(i)) + 200.0D + 100.0D);

                            points[nTotalC].x = nTX1;
                            points[nTotalC].y = nTY1;
                            points[nTotalC].labelx = nTX1;
                            points[nTotalC].labely = nTY1;
                            points[nTotalC].r.x = nTX1 - 5;
                            points[nTotalC].r.y = nTY1 - 12;
                            points[nTotalC].r.width = 25;
                            points[nTotalC].r.height = 42;
                            // The seat number follows the angle: 90 degrees with a 45-degree step
                            // is 90 / 45 + 1 = 3.
                            points[nTotalC].index = i / nSeatMod + 1;
                            checkSeat(i / nSeatMod + 1);
                            points[nTotalC].l.setBounds(nTX1, nTY1 - 15, 100, 15);

                            g2.setColor(Color.black);

                            if (points[nTotalC].l.getText().length() > 0)
                            {
                                points[nTotalC].labelx = nTX1 - 35;
                                g2.drawString(setSeat(i / nSeatMod + 1, points[nTotalC].l.getText()), nTX1 - 35, nTY1);
                            } else
                            {
                                g2.drawString(setSeat(i / nSeatMod + 1, points[nTotalC].l.getText()), nTX1, nTY1);
                            }
                            drawChair(g2, nTX1, nTY1, points[nTotalC].l.getText(), false);
                            i += nSeatMod;
                        }

                    }
            }
            else
            {
            g2.translate(0, 40);  // the room inside the border
            // A scratch entry holds each table's position relative to the room's top-left corner,
            // so the page shows the room without its screen offset.
            TableDetails tempTable = new TableDetails();

            // Every table up to the end marker is printed, with the current scroll offsets still
            // subtracted.
            for(i = 0; myTable[i].number > -1; i++)
            {
                g2.setColor(tableColor);

                tempTable.x = myTable[i].x - _START_X;
                tempTable.y = myTable[i].y - _START_Y;

                tempTable.type = myTable[i].type;
                tempTable.number = myTable[i].number;

                // Shapes and insets match showRoom: rectangles 10 in from each side, ovals 5,
                // squares 5 on every side, round tables the full 40-pixel box.
                switch (myTable[i].type)
                {
                case RECTANGLE:
                    g2.fill(new java.awt.geom.Rectangle2D.Float((tempTable.x + 10) - scrollH.getValue(), tempTable.y - scrollV.getValue(), r.width - 20, r.height));
                    g2.setColor(Color.black);
                    g2.drawRect((tempTable.x + 10) - scrollH.getValue(), tempTable.y - scrollV.getValue(), r.width - 20, r.height);
                    break;

                case ROUND:
                    g2.fill(new java.awt.geom.Ellipse2D.Float(tempTable.x - scrollH.getValue(), tempTable.y - scrollV.getValue(), r.width, r.height));
                    g2.setColor(Color.black);
                    g2.drawOval(tempTable.x - scrollH.getValue(), tempTable.y - scrollV.getValue(), r.width, r.height);
                    break;

                case OVAL:
                    g2.fill(new java.awt.geom.Ellipse2D.Float((tempTable.x + 5) - scrollH.getValue(), tempTable.y - scrollV.getValue(), r.width - 10, r.height));
                    g2.setColor(Color.black);
                    g2.drawOval((tempTable.x + 5) - scrollH.getValue(), tempTable.y - scrollV.getValue(), r.width - 10, r.height);
                    break;

                case SQUARE:
                    g2.fill(new java.awt.geom.Rectangle2D.Float((tempTable.x + 5) - scrollH.getValue(), (tempTable.y + 5) - scrollV.getValue(), r.width - 10, r.height - 10));
                    g2.setColor(Color.black);
                    g2.drawRect((tempTable.x + 5) - scrollH.getValue(), (tempTable.y + 5) - scrollV.getValue(), r.width - 10, r.height - 10);
                    break;

                default:
                    break;
                }


                // One-digit numbers are shifted 3 pixels left of the centre, longer ones 7, so the
                // number looks centred.
                if (myTable[i].number < 10)
                    g2.drawString("" + tempTable.number, (tempTable.x + r.width / 2) - 3 - scrollH.getValue(), (tempTable.y + r.height / 2) + 5 - scrollV.getValue());
                else
                    g2.drawString("" + tempTable.number, (tempTable.x + r.width / 2) - 7 - scrollH.getValue(), (tempTable.y + r.height / 2) + 5 - scrollV.getValue());
                // A table with no available seats is marked FULL in red at its bottom edge.
                if (myTable[i].avail == 0)
                {
                    g2.setColor(Color.red);
                    g2.drawString("FULL", (tempTable.x + r.width / 2) - 15 - scrollH.getValue(), (tempTable.y + r.height) - scrollV.getValue());
                }

            }
            }

           return Printable.PAGE_EXISTS;
   }
  }
  /**
   * Writes diagnostics to standard output.
   */
  private void SO(String m)
  {
    System.out.println(m);
  }

  /**
   * Returns column c of a tab-separated reply line. With no tab at all, the text up to the first
   * carriage return is returned whatever c is. When no tab follows column c, nFinish becomes -1
   * and the result is empty, so callers depend on each wanted column being followed by a tab.
   * Example: 12, tab, AB, tab, C with c = 1 gives AB.
   */
  private String getColumn(String sString, int c)
  {
    int i = 0;
    int nStart = 0;
    int nFinish = 0;
    String sColumn = "";

    nFinish = sString.indexOf('\t', nStart);

    if (nFinish > -1)
    {
      // Each pass moves past one more tab, so after c passes nStart is the first character of
      // column c.
      for(i = 0; i < c; i++)
      {
        nStart = nFinish + 1;
        nFinish = sString.indexOf('\t', nStart);
      }

    }
    else
    {
      // A reply without tabs, such as a single count, ends at the carriage return sqlCall appends
      // to each line; with none the result is empty.
      nFinish = sString.indexOf('\r', nStart);
    }

    for (i = nStart; i < nFinish; i++)
    {
      sColumn = sColumn + sString.charAt(i);
    }

    return sColumn;
  }

    /**
     * Puts the name of the guest seated at seat nNumber of the selected table into that chair's
     * label, and the guest's attendance key into lstSeatKeys and points[].key at the chair's slot.
     * Guests at the table whose seat cell doesn't parse are numbered in grid order by
     * nMissingSeat, so the first such guest counts as seat 1 and the second as seat 2.
     */
    private void checkSeat(int nNumber)
    {
        boolean bFound = false;
        int nMissingSeat = 0;

        for(int i2 = 0; i2 < GuestGrid.getRowCount(); i2++)
        {
            int nTableIndex = 0;
            try
            {
                // A Table cell that doesn't parse leaves 0, which only matches when 0 is the
                // selected number.
                nTableIndex = Integer.parseInt(GuestGrid.getValueAt(i2, 0).toString());
            }
            catch(Exception e) { }
            if (nTableIndex == nLastTable)
            {
                int n = 0;

                try
                {
                    n = Integer.parseInt(GuestGrid.getValueAt(i2, 1).toString());
                }
                catch(Exception ex)
                {
                    nMissingSeat++;
                    n = nMissingSeat;
                }
                if (nNumber == n)
                {
                    bFound = false;
                    int nSeat2 = 0;

                    while ((!bFound) && (nSeat2 < nSeatCount))
                    {
                        if (n == points[nSeat2].index)
                        {
                            bFound = true;
                            points[nSeat2].l.setText(GuestGrid.getValueAt(i2, 2).toString());
                            // The grid row is a view index; converting it to the model index finds
                            // the guest's key in lstGuestKeys, which was filled in model order.
                            lstSeatKeys.replaceItem(lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(i2)), nSeat2);
                            try
                            {
                                points[nSeat2].key = Integer.parseInt(lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(i2)));
                            }
                            catch(Exception e) { }
                        }
                        nSeat2++;
                    }
                }
            }
        }

    }

    /**
     * Switches between the room controls (bShow true) and one of three panels chosen by nType: 2
     * seat assignment, 0 the New form, 1 the Edit form. Closing must pass the same nType that
     * opened the panel, which setControlsOff does through nMode. For nType 0 and 1 it also fills
     * the form, from defaults or from the entry's server row.
     */
    private void setControlsOn(boolean bShow, int nType)
    {

        bEdit = !bShow;
        bNewTable.setVisible(bShow);
        bUpdate.setVisible(bShow);
        bAssign.setVisible(bShow);
        bSaveLayout.setVisible(bShow);
        lblFind.setVisible(bShow);
        choiceFind.setVisible(bShow);

        // Summary labels 2 to 9 appear only in room view.
        for(int i = 2; i < 10; i++)
            lblMsg[i].setVisible(bShow);



        // Seat panel: the room-only controls hide and the seat-editing buttons appear, or the
        // reverse when bShow is true.
        if (nType == 2)
        {
            bPrintG.setVisible(bShow);
            scrollV.setVisible(bShow);
            scrollH.setVisible(bShow);
            bPrintRoom.setVisible(bShow);
            bAddGuest.setVisible(!bShow);
            bRemGuest.setVisible(!bShow);
            bAddAll.setVisible(!bShow);
            bRemoveAll.setVisible(!bShow);
            bGridView.setVisible(!bShow);
            bPrintT.setVisible(!bShow);
            bClose.setVisible(!bShow);
            bMoveSeat.setVisible(!bShow);
            bPrintS.setVisible(!bShow);
            bAddGuestToTable.setVisible(bShow);
            bRemGuestFromTable.setVisible(bShow);

        lblMsg[0].setText("Click on a Chair and click Add or Remove to change a Guest's seat.  Add All and Remove All will");
        lblMsg[1].setText("modify all seats at this table.  Grid View shows the table's Guests in a grid.  Click Room Layout to close.");
        lblMsg[0].setVisible(!bShow);
        lblMsg[1].setVisible(!bShow);

            // The seat-grid print button stays hidden in chair view and row mode.
            if ((bChairMode) || (bRowMode))
                bPrintS.setVisible(false);
        }
        else
        {
            lblMsg[0].setVisible(!bShow);
            lblMsg[1].setVisible(!bShow);

            if (!bRowMode)
            {
                lblMsg[0].setText("Enter the New Table information below and click OK.  Use the # of Tables field to create multiple tables");
                lblMsg[1].setText("at the same time.  Click Cancel to close New Table.");
            } else
            {
                lblMsg[0].setText("Enter the New Row information below and click OK.  Use the # of Rows field to create multiple rows");
                lblMsg[1].setText("at the same time.  Click Cancel to close New Row.");
            }

            // Form panels: OK and Cancel show with the form.
            bOk.setVisible(!bShow);
            bCancel.setVisible(!bShow);


            // A new entry can't be deleted, so Delete stays hidden for nType 0.
            if (nType == 0)
                bRemoveTable.setVisible(false);

            if ((!bShow) && (nType == 1))
            {
                if (!bRowMode)
                {
                    lblMsg[0].setText("Modify the Table information below and click OK.  Click Delete to remove this Table and all Guest");
                    lblMsg[1].setText("seating assignments to this table.  Click Cancel to close Edit Table.");
                } else
                {
                    lblMsg[0].setText("Modify the Row information below and click OK.  Click Delete to remove this Row and all Guest");
                    lblMsg[1].setText("seating assignments to this Row.  Click Cancel to close Edit Row.");
                }

                // Edit form: Delete takes the slot at x 405 and Cancel moves right of it; in every
                // other case Cancel takes the 405 slot.
                bRemoveTable.setBounds(405, 570, 94, 20);
                bCancel.setBounds(506, 570, 94, 20);
                bRemoveTable.setVisible(!bShow);
            } else
            {
                bCancel.setBounds(405, 570, 94, 20);
            }

            // the "# of" field is only shown for new entries
            for(int i = 0; i < 9; i++)
                if (nType == 0 || i != 3)
                {
                    lblEdit[i].setVisible(!bShow);
                    txtEdit[i].setVisible(!bShow);
                }

            choiceShape.setVisible(!bShow);
            choiceSource.setVisible(!bShow);

            // Clears the fields; the number field is read-only because the number is chosen here
            // for a new entry and fixed for an existing one.
            setEditFields();
            txtEdit[0].setEditable(false);

            if (nType == 0)
            {
                int nTemp = -1;

                // Highest number in use, scanning up to the end marker.
                for(int i = 0; myTable[i].number != -1; i++)
                    if (myTable[i].number > nTemp)
                        nTemp = myTable[i].number;

                // the first gap in the numbering is used for the new entry
                boolean bOkay = true;
                // Walks from index 1 expecting 1, 2, 3, …; the first entry whose number differs
                // supplies the new number, and if all match the new number is the highest plus
                // one, so tables 1, 2 and 3 give 4.
                int i3 = 1;
                int i4 = 1;

                while ((bOkay) && (myTable[i4].number != -1))
                {
                    if (myTable[i4].number != i3)
                    {
                        bOkay = false;
                        nTemp = i3;
                    }
                    i4++;
                    i3++;
                }

                if (bOkay)
                    nTemp++;

                // With no tables the highest is -1, the increment makes it 0, and it becomes 1.
                if (nTemp == 0)
                    nTemp = 1;

                txtEdit[0].setText("" + nTemp);
                // Makes the next OK insert rather than update.
                bInsert = true;
                lblEdit[3].setVisible(true);
                txtEdit[3].setVisible(true);
                // Default price for a new entry.
                txtEdit[5].setText("0.00");
            } else
            {
                // Edit form: loads the server row of the selected table, or of the row selected in
                // RowSeatGrid, by its key.
                String sTemp = "";

                if (!bRowMode)
                {
                    int nTableIndex = findLastTable();
                    sTemp = "select * from " + sSeatRead + " where laykey = " + myTable[nTableIndex].key;
                } else
                {
                    int nTableIndex = 0;

                    try
                    {
                        // The selected row's number is also its myTable index, since readData
                        // stores each entry at its number.
                        nTableIndex = Integer.parseInt(RowSeatGrid.getValueAt(RowSeatGrid.getSelectedRow(), 0).toString());
                    }
                    catch(Exception e) { }
                    sTemp = "select * from " + sSeatRead + " where laykey = " + myTable[nTableIndex].key;
                }

                sTemp = sqlCall(1, sTemp);

                // Fields are read by fixed column position; the number is in column 8, or 9 for
                // rows.
                String sTemp2 = getColumn(sTemp, 8);
                if (bRowMode)
                    sTemp2 = getColumn(sTemp, 9);
                txtEdit[0].setText(sTemp2);

                sTemp2 = getColumn(sTemp, 12);
                boolean bFound = false;

                int i2 = 0;

                // Finds the shape code in choiceShapeCodes; i2 has already moved past the match
                // when the loop ends, hence select(i2 - 1).
                while ((!bFound) && (i2 < choiceShape.getItemCount()))
                {
                    if (sTemp2.compareTo(choiceShapeCodes.getItem(i2)) == 0)
                        bFound = true;
                    i2++;
                }

                if (bFound)
                    choiceShape.select(i2 - 1);

                // Name from column 38; the fields after it take seats from 11, price 14, section
                // 10, source code 19 and comment 37.
                sTemp2 = getColumn(sTemp, 38);
                txtEdit[2].setText(sTemp2.trim());

                lblEdit[3].setVisible(false);
                txtEdit[3].setVisible(false);

                sTemp2 = getColumn(sTemp, 11);
                txtEdit[4].setText(sTemp2);

                sTemp2 = getColumn(sTemp, 14);
                sTemp2 = sTemp2.trim();
                txtEdit[5].setText(sTemp2);

                sTemp2 = getColumn(sTemp, 10);
                txtEdit[6].setText(sTemp2);

                sTemp2 = getColumn(sTemp, 19);
                bFound = false;

                for(i2 = 0; (!bFound) && (i2 < choiceSource.getItemCount());)
                {
                    if (sTemp2.compareTo(choiceSourceCodes.getItem(i2)) == 0)
                        bFound = true;
                    i2++;
                }

                if (bFound)
                    choiceSource.select(i2 - 1);
                sTemp2 = getColumn(sTemp, 37);
                txtEdit[8].setText(sTemp2);
            }
        }
        return;
    }

    /**
     * Builds the eight summary lines: the activity's maximum guests, the guests in the current
     * grid, how many have a numeric Table or Row cell, and from the server the count of tables or
     * rows, seats taken, total seats and available seats. Values that fail to parse show as 0.
     */
    private void readSummaryInfo()
    {
        String sTemp = "";
        int nMaxGuests = 0;
        int nReg = 0;
        int nAssigned = 0;
        int nNot = 0;
        int nCount = 0;
        int nAvail = 0;
        int nRC = 0;

        sTemp = "select actvmxgues from " + sActvRead + " where actvkey = " + csActivityKey;

        try{
        String sResult = sqlCall(1, sTemp);  //read activity maximum guests

        try{
          nMaxGuests = Integer.parseInt(getColumn(sResult, 0));
        }catch (Exception ex){}

        sSumLine1 = "Maximum Guests: ";
        // A maximum of 0 or less, including an unreadable reply, shows N/A.
        if (nMaxGuests > 0)
          sSumLine1 += nMaxGuests;
        else
           sSumLine1 += "N/A";

        sSumLine2 = "Guests Registered: ";

        if (!bRowMode)
          nReg = GuestGrid.getRowCount();
        else
          nReg = RowGuestGrid.getRowCount();

          sSumLine2 += nReg;

        }catch (Exception ex)
        {
        }


        int nGuests = 0;

        if (!bRowMode)
          nGuests = GuestGrid.getRowCount();
        else
          nGuests = RowGuestGrid.getRowCount();

        // A guest counts as assigned when the Table or Row cell parses as a number; blank cells
        // count as unassigned.
        for(int i = 0; i < nGuests; i++)
        {
          if (!bRowMode)
          {
            try{
             Integer.parseInt(GuestGrid.getValueAt(i, 0).toString());
             nAssigned++;
             }catch (Exception ex)
             {
               nNot++;
             }
          }else
          {
            try{
             Integer.parseInt(RowGuestGrid.getValueAt(i, 0).toString());
             nAssigned++;
             }catch (Exception ex)
             {
               nNot++;
             }
          }
        }

        sSumLine3 = "Guests Assigned: " + nAssigned;
        sSumLine4 = "Guests UnAssigned: " + nNot;

        // Each count query returns a single value, read by getColumn up to the line end.
        sTemp = "select count(*) from " + sSeatRead + " where laylnkkey = " + csActivityKey;

        sTemp = sqlCall(1, sTemp);

        try{
        nCount = Integer.parseInt(getColumn(sTemp, 0));
         }catch (Exception ex)
         {
         }

        if (bRowMode)
          sSumLine5 = "Row Count: " + nCount;
        else
          sSumLine5 = "Table Count: " + nCount;

        // Seats taken counts this activity's attendance rows whose table or row column compares
        // greater than the literal bOracle picks.
        String sAt = "atttable";
        if (bRowMode)
          sAt = "attrow";

        sTemp = "select count(*) from " + sAttRead + " where attlnkkey = " + csActivityKey + " and " + sAt;
        if (bOracle)
          sTemp += " > ' '";
        else
          sTemp += " > ''";

        sTemp = sqlCall(1, sTemp);

        try{
        nRC = Integer.parseInt(getColumn(sTemp, 0));
        }catch (Exception ex)
        {
        }
        sSumLine6 = "Seats Taken: " + nRC;

        // Total and available seats are sums over this activity's layout rows.
        sTemp = "select sum(laynumseat) from " + sSeatRead + " where laylnkkey = " + csActivityKey;

        sTemp = sqlCall(1, sTemp);

        try{
        nRC = Integer.parseInt(getColumn(sTemp, 0));
        }catch (Exception ex){}

        sSumLine7 = "Total Seats: " + nRC;

        sTemp = "select sum(layavail) from " + sSeatRead + " where laylnkkey = " + csActivityKey;

        sTemp = sqlCall(1, sTemp);

        try{
        nAvail = Integer.parseInt(getColumn(sTemp, 0));
        }catch (Exception ex){}

        sSumLine8 = "Available Seats: " + nAvail;

        lblMsg[2].setText(sSumLine1);
        lblMsg[3].setText(sSumLine2);
        lblMsg[4].setText(sSumLine3);
        lblMsg[5].setText(sSumLine4);
        lblMsg[6].setText(sSumLine5);
        lblMsg[7].setText(sSumLine6);
        lblMsg[8].setText(sSumLine7);
        lblMsg[9].setText(sSumLine8);

        // The summary shows only in room view, not in chair view or while the seat grid is open.
        if (!bChairMode)
        {
          if (!scrollPaneSeats.isVisible())
          {
            lblMsg[2].setVisible(true);
            lblMsg[3].setVisible(true);
            lblMsg[4].setVisible(true);
            lblMsg[6].setVisible(true);
            lblMsg[5].setVisible(true);
            lblMsg[7].setVisible(true);
            lblMsg[8].setVisible(true);
            lblMsg[9].setVisible(true);
          }
        }

    }

    /**
     * Returns the first position in lstGuestKeyNames whose name matches exactly, which is also the
     * guest's position in lstGuestKeys. No match returns 0, the same as a match on the first
     * guest, and duplicate names always resolve to the first.
     */
    private int findGuest(String sName)
    {
      for(int i = 0; i < lstGuestKeyNames.getItemCount(); i++)
      {
        if (lstGuestKeyNames.getItem(i).compareTo(sName) == 0)
          return i;
      }

      return 0;
    }

    /**
     * Assigns guests to seats at the selected table, updating grids and server together. In room
     * view it hands off to copyGuests or addSelectedGuest; otherwise Add All fills empty chairs in
     * order with unassigned guests, and any other button puts the first selected guest on the
     * clicked chair. paint calls it with bAddGuest when an empty chair is clicked.
     */
    private void addGuests(java.awt.Component c)
    {
        int nTableIndex = 0;
        int nRow = 0;
        int n = 0;
        String sTemp = "";

        // Selected rows are view indexes of GuestGrid.
        int nRows[] = GuestGrid.getSelectedRows();

        // In row mode the selected row's number becomes the selection and is turned into its
        // index.
        if (bRowMode)
        {
            try
            {
                nLastTable = Integer.parseInt(RowSeatGrid.getValueAt(RowSeatGrid.getSelectedRow(), 0).toString());
                nTableIndex = findLastTable();
            }
            catch(Exception e) { }
        } else
        {
            nTableIndex = findLastTable();
        }

        lblStat2.setText("Adding...");
        SO("addGuests");

        // Room view: with Assign hidden the seat panel is open, so guests go through the seat grid
        // (copyGuests); otherwise the selected guests are placed at the selected table.
        if (!bChairMode && !bRowMode)
        {
            if (!bAssign.isVisible())
            {
                copyGuests();
            } else
            {
                addSelectedGuest();
            }
            lblStat2.setText("");
            readSummaryInfo();
            repaint();
            return;
        }

        if (c.equals(bAddAll))
        {
            boolean bOkay = true;
            int nSeatAdd = 0;

            // Add All walks the guest grid in view order; a guest is unassigned when its Table
            // cell doesn't parse.
            for(int i2 = 0; bOkay && (i2 < GuestGrid.getRowCount()); i2++)
            {
                int nTNum = -1;
                try
                {
                  nTNum = Integer.parseInt(GuestGrid.getValueAt(i2, 0).toString());
                }
                catch(Exception e) { }

                if (nTNum == -1)
                {
                    boolean bNotAdded = true;
                    // The guest key is found by name, so guests with identical names share the
                    // first one's key.
                    n = findGuest(GuestGrid.getValueAt(i2, 2).toString());
                    String sKey = lstGuestKeys.getItem(n);

                    // nSeatAdd only advances, so chairs are visited once each in seat order and
                    // each unassigned guest takes the next empty one; nothing more is added once
                    // the chairs run out.
                    while ((bOkay) && (bNotAdded) && (nSeatAdd < nSeatCount))
                    {
                        if (nSeatAdd >= nSeatCount)
                        {
                            bOkay = false;
                        } else
                        {
                            if (bRowMode)
                            {
                                sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key + " where attkey = " + lstGuestKeys.getItem(n);
                                sqlCall(1, sTemp);
                                GuestGrid.setValueAt("" + myTable[nTableIndex].number, i2, 0);
                                nSeatAdd++;
                                bNotAdded = false;
                                myTable[nTableIndex].avail--;
                            } else
                            if (points[nSeatAdd].l.getText().length() == 0)
                            {
                                // An empty chair label means the seat is free; the guest's key
                                // goes into the chair's slot, then two statements set the seat key
                                // and the seat number.
                                lstSeatKeys.replaceItem(sKey, nSeatAdd);

                                sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key +
                                        " where attkey = " + lstGuestKeys.getItem(n);
                                sqlCall(1, sTemp);
                                sTemp = "update " + sAttUp + " set attseat = '" + points[nSeatAdd].index + "' where attkey = " + lstGuestKeys.getItem(n);
                                sqlCall(1, sTemp);
                                GuestGrid.setValueAt("" + nLastTable, i2, 0);
                                GuestGrid.setValueAt("" + points[nSeatAdd].index, i2, 1);
                                bNotAdded = false;
                                nSeatAdd++;
                                // One seat fewer is available at this table.
                                myTable[nTableIndex].avail--;
                            } else
                            {
                                // Occupied chair: the same guest tries the next one.
                                nSeatAdd++;
                            }
                        }
                    }
                }
            }

        } else
        {
            // A single assignment needs both a clicked chair and a selected guest.
            if (nSeatClicked == -1 || nRows.length == 0)
                return;

            // Only empty chairs take a guest; the first selected guest is used and any others are
            // ignored.
            if (nSeatClicked > -1 && points[nSeatClicked].l.getText().length() > 0)
                showMessage("To Assign a seat, Click on an unassigned chair and choose a Guest from the Available List.", 0);
            else
            if (nSeatClicked > -1 && nRows.length > 0)
            {
                points[nSeatClicked].l.setText((String)GuestGrid.getValueAt(nRows[0], 2));
                GuestGrid.setValueAt("" + nLastTable, nRows[0], 0);
                GuestGrid.setValueAt("" + points[nSeatClicked].index, nRows[0], 1);
                // The model row locates the guest's key in lstGuestKeys.
                nRow = GuestGrid.convertRowIndexToModel(nRows[0]);
                sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key +
                        " where attkey = " + lstGuestKeys.getItem(nRow);
                sqlCall(1, sTemp);
                sTemp = "update " + sAttUp + " set attseat = '" + points[nSeatClicked].index + "' where attkey = " + lstGuestKeys.getItem(nRow);
                sqlCall(1, sTemp);
                lstSeatKeys.replaceItem(lstGuestKeys.getItem(nRow), nSeatClicked);
                myTable[nTableIndex].avail--;
            }
        }
        lblStat2.setText("");
        readSummaryInfo();
        repaint();
    }

    /**
     * Assigns guests to the one row selected in RowSeatGrid, up to that row's available seats. Add
     * takes only selected guests whose Row cell is empty or not numeric; Add All walks the whole
     * guest grid in order. Afterwards the layout is reloaded and the row grid rebuilt.
     */
    private void addRowGuests(java.awt.Component c)
    {
        int nGuestsNeededForRow = 0;
        int nTNum = 0;
        int nNum = -1;
        int nNumRow = -1;
        int nAdded = 0;
        int nFetchRow = 0;
        int nTableIndex = 0;
        int nSelection = 0;
        String sTemp = "";
        nSelection = RowSeatGrid.getSelectedRowCount();
        int nRows[] = RowGuestGrid.getSelectedRows();

        // Exactly one row must be selected.
        if (nSelection != 1)
        {
            showMessage("Select a Row to add Guests to.", 1);
            return;
        }

        // The row's number doubles as its myTable index.
        nNum = RowSeatGrid.getSelectedRow();
        try{
           nTableIndex = Integer.parseInt(RowSeatGrid.getValueAt(nNum, 0).toString());
        }
        catch(Exception e) { }

        // Add with no guests selected stops here; Add All continues.
        if (nRows.length == 0 && c.equals(bAddGuest))
        {
          showMessage("Select UnAssigned Guests to add to a Row.", 1);
          return;
        }

        nNumRow = 0;
        try{
        nNumRow = Integer.parseInt(RowSeatGrid.getValueAt(nNum, 0).toString());
        }catch (Exception ex){}

        // An unreadable seat count stays -1, which passes the zero check but admits nobody,
        // because nAdded < -1 is never true.
        nGuestsNeededForRow = -1;
        try
        {
           nGuestsNeededForRow = Integer.parseInt(RowSeatGrid.getValueAt(nNum, 1).toString());
        }
        catch(Exception e) { }

        if (nGuestsNeededForRow == 0)
        {
           showMessage("Choose a Row with at least 1 seat available.", 1);
           return;
        }
        lblStat2.setText("Adding...");
        if ((RowGuestGrid.getSelectedRowCount() != 0) && (!c.equals(bAddAll)))
        {
            for(int i = 0; i < nRows.length && nAdded < nGuestsNeededForRow; i++)
            {
                nFetchRow = nRows[i];
                nTNum = 0;

                try
                {
                    nTNum = Integer.parseInt(RowGuestGrid.getValueAt(nFetchRow, 0).toString());
                }
                catch(Exception e) { }
                // A Row cell that doesn't parse counts as 0, meaning unassigned.
                if (nTNum == 0)
                {
                    int n = findGuest(RowGuestGrid.getValueAt(nFetchRow, 1).toString());
                    sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key +
                            " where attkey = " + lstGuestKeys.getItem(n);
                    sqlCall(1, sTemp);
                    RowGuestGrid.setValueAt("" + nNumRow, nFetchRow, 0);
                    nAdded++;
                }
            }

        } else
        {
            for(int i = 0; i < RowGuestGrid.getRowCount() && nAdded < nGuestsNeededForRow; i++)
            {
                nTNum = 0;

                try
                {
                    nTNum = Integer.parseInt(RowGuestGrid.getValueAt(i, 0).toString());
                }
                catch(Exception e) { }

                if (nTNum == 0)
                {
                    int nInRow = findGuest(RowGuestGrid.getValueAt(i, 1).toString());
                    sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key
                            + " where attkey = " + lstGuestKeys.getItem(nInRow);
                    sqlCall(1, sTemp);

                    RowGuestGrid.setValueAt("" + nNumRow, i, 0);
                    nAdded++;
                }
            }

        }
        // Reloads myTable from the server, rebuilds RowSeatGrid from it and refreshes the summary.
        readData();
        lblStat2.setText("");
        setRowGrid();
        readSummaryInfo();
    }

    /**
     * Clears guests' table, seat and seat key on the server and in the grids, choosing the case
     * from the button and view: Remove All empties the selected table; room view clears the
     * selected guests; the seat grid clears guests of the selected seat rows; chair view clears
     * the clicked chair. Each removal adds one to a table's avail count. Any exception ends with a
     * console message and skips the reload and repaint.
     */
    private void removeGuests(java.awt.Component c)
    {
        String sTemp = "";
        lblStat2.setText("Removing...");

        try{

        if (c.equals(bRemoveAll))
        {

            // The selected table's index equals its number, so it can be compared with each
            // guest's Table cell.
            int n = findLastTable();

            String sTemp2;
            int nTemp;
            int n2;
            for(int i = 0; i < GuestGrid.getRowCount(); i++)
            {
                sTemp2 = "";
                nTemp = -1;
                try
                {
                    nTemp = Integer.parseInt(GuestGrid.getValueAt(i, 0).toString());
                    // The guest's key, by model row.
                    sTemp2 = lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(i));

                }
                catch(Exception e) { }
                if (nTemp == n)
                {
                    sTemp = "update " + sAttUp + " set atttable = '', attseat = '', attseatkey = 0 where attkey = " + sTemp2;
                    sqlCall(1, sTemp);
                    GuestGrid.setValueAt("", i, 0);
                    GuestGrid.setValueAt("", i, 1);
                    // Finds the chair holding this guest's key and clears its label.
                    for(n2 = 0; n2 < lstSeatKeys.getItemCount() && sTemp2.compareTo(lstSeatKeys.getItem(n2)) != 0; n2++);
                    points[n2].l.setText("");
                    if (nTemp > -1)
                        myTable[nTemp].avail++;

                }
            }

            // All chairs are emptied: lstSeatKeys gets one blank entry per seat, and outside chair
            // view the seat grid's guest column is cleared.
            lstSeatKeys.removeAll();
            for(int i = 0; i < nSeatCount; i++)
            {
                lstSeatKeys.add("");
                if (!bChairMode)
                    SeatGrid.setValueAt(null, i, 2);
            }

        }
        else
        if ((!bChairMode) && (bAssign.isVisible()))
        {
            // Room view with Assign visible: each selected guest is cleared, whatever table they
            // had.
            int nRows[] = GuestGrid.getSelectedRows();
            if (nRows.length == 0)
            {
                showMessage("Choose a Guest to remove from a Table.", 1);
                lblStat2.setText("");
                return;
            }

            for(int i = 0; i < nRows.length; i++)
            {
                int n = nRows[i];
                sTemp = "update " + sAttUp + " set atttable = '', attseat = '', attseatkey = 0 where attkey = " + lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(n));
                sqlCall(1, sTemp);
                int nTemp = -1;
                try
                {
                    nTemp = Integer.parseInt(GuestGrid.getValueAt(n, 0).toString());
                }
                catch(Exception e) { }
                GuestGrid.setValueAt("", n, 0);
                GuestGrid.setValueAt("", n, 1);
                // Returns the seat to the guest's former table, indexed by its number.
                if (nTemp > -1)
                    myTable[nTemp].avail++;
            }

        }
        else
        if ((!bChairMode) && (SeatGrid.isVisible()))
        {
            // Seat grid: each selected seat row's key from lstSeatKeys must match a guest key
            // before the seat is cleared.
            int nRows[] = SeatGrid.getSelectedRows();

            for(int i = 0; i < nRows.length; i++)
            {
                int nRow = nRows[i];
                boolean bFound = false;
                int n2 = 0;
                String sTemp3 = lstSeatKeys.getItem(nRow);
                // The guest used in the server update is looked up by the name shown in the seat
                // row.
                int n = findGuest(SeatGrid.getValueAt(nRow, 2).toString());

                for(n2 = 0; (!bFound) && (n2 < lstGuestKeys.getItemCount());)
                {
                    if (sTemp3.compareTo(lstGuestKeys.getItem(n2)) == 0)
                        bFound = true;
                    n2++;
                }

                if (bFound)
                {
                    sTemp = "update " + sAttUp + " set atttable = '', attseat = '', attseatkey = 0 where attkey = " + lstGuestKeys.getItem(n);
                    sqlCall(1, sTemp);
                    int nTableIndex = -1;
                    try
                    {
                        // lstGuestKeys positions are model rows, so they are converted to view
                        // rows before GuestGrid is read or written.
                        nTableIndex = Integer.parseInt(GuestGrid.getValueAt(GuestGrid.convertRowIndexToView(n), 0).toString());
                    }
                    catch(Exception e) { }
                    GuestGrid.setValueAt("", GuestGrid.convertRowIndexToView(n), 0);
                    GuestGrid.setValueAt("", GuestGrid.convertRowIndexToView(n), 1);
                    SeatGrid.setValueAt(null, nRow, 2);
                    myTable[nTableIndex].avail++;
                }
            }

        }
        else
        if (nSeatClicked > -1)
        {
            // Chair view: the clicked chair's key from lstSeatKeys identifies the guest, and n
            // ends at that key's position in lstGuestKeys.
            int nRow = nSeatClicked;
            String sTemp2 = lstSeatKeys.getItem(nRow);
            boolean bFound = false;

            int n = 0;
            while ((!bFound) && (n < lstGuestKeys.getItemCount()))
            {
                if (sTemp2.compareTo(lstGuestKeys.getItem(n)) == 0)
                {
                    bFound = true;
                    continue;
                }
                n++;
            }

            if (bFound)
            {
                // The update uses the chair's stored key; then the chair's label and key slot are
                // cleared.
                sTemp = "update " + sAttUp + " set atttable = '', attseat = '', attseatkey = 0 where attkey = " + lstSeatKeys.getItem(nRow);
                sqlCall(1, sTemp);
                GuestGrid.setValueAt("", GuestGrid.convertRowIndexToView(n), 0);
                GuestGrid.setValueAt("", GuestGrid.convertRowIndexToView(n), 1);
                points[nRow].l.setText("");
                lstSeatKeys.replaceItem("", nSeatClicked);

                n = findLastTable();
                if (n > -1)
                {
                    myTable[n].avail++;
                }
            }
        }


        // Clears the pending chair click so the next paint doesn't act on it again.
        bGetSeat = false;
        lblStat2.setText("");
        // Reloads the layout so avail counts follow the server before the summary is rebuilt.
        readData();
        readSummaryInfo();
        if ((bChairMode) || (bAssign.isVisible()))
            repaint();
      }catch (Exception ex)
      { SO("remove guests exception."); }
    }

    /**
     * Clears guests' row and seat key on the server and in RowGuestGrid. Remove All with exactly
     * one row selected clears every guest in that row; otherwise the selected guests are cleared,
     * which needs at least one guest selected. The row grid is then rebuilt from freshly read
     * data.
     */
    private void removeRowGuests(java.awt.Component c)
    {
        int nSelection = 0;
        int nNum = 0;
        int nNum2 = 0;
        int nInRow = 0;
        String sTemp = "";
        nSelection = RowSeatGrid.getSelectedRowCount();
        int nRows[] = RowGuestGrid.getSelectedRows();
        // Nothing happens without a selected row, even for individual guests.
        if (nSelection == 0)
        {
            showMessage("Select a Row to remove Guests from.", 0);
            return;
        }
        if ((nSelection == 1) && (c.equals(bRemoveAll)))
        {
            lblStat2.setText("Removing...");
            nNum = 0;
            try
            {
                nNum = Integer.parseInt(RowSeatGrid.getValueAt(RowSeatGrid.getSelectedRow(), 0).toString());
            }
            catch(Exception e) { }
            for(int i = 0; i < RowGuestGrid.getRowCount(); i++)
            {
                nNum2 = 0;
                try
                {
                    nNum2 = Integer.parseInt(RowGuestGrid.getValueAt(i, 0).toString());
                }
                catch(Exception e) { }
                if (nNum2 == nNum)
                {
                    // Guest keys are found through the model row of RowGuestGrid.
                    sTemp = "update " + sAttUp + " set attrow = '', attseatkey = 0 where attkey = " + lstGuestKeys.getItem(RowGuestGrid.convertRowIndexToModel(i));
                    sqlCall(1, sTemp);
                    RowGuestGrid.setValueAt("", i, 0);
                    // The row's number is its myTable index.
                    myTable[nNum2].avail++;
                }
            }
        } else
        {
            if (nRows.length == 0)
            {
                showMessage("Select Assigned Guests to be removed from a row.", 1);
                lblStat2.setText("");
                return;
            }
            lblStat2.setText("Removing...");
            for(int i = 0; i < nRows.length; i++)
            {
                nInRow = nRows[i];
                sTemp = "update " + sAttUp + " set attrow = '', attseatkey = 0 where attkey = " + lstGuestKeys.getItem(RowGuestGrid.convertRowIndexToModel(nInRow));
                sqlCall(1, sTemp);
                nNum2 = 0;
                try
                {
                    nNum2 = Integer.parseInt(RowGuestGrid.getValueAt(nInRow, 0).toString());
                }
                catch(Exception e) { }
                RowGuestGrid.setValueAt("", nInRow, 0);
                myTable[nNum2].avail++;
            }
        }

        lblStat2.setText("");
        readData();
        setRowGrid();
        readSummaryInfo();
    }

    /**
     * Seat-grid assignment for the selected table. Any selected guest who already has a table
     * stops the whole action. With seats selected too, guests pair with the selected seats in
     * order, all of which must be empty; with only guests selected, each takes the first empty
     * seat; with no guest selected, every unassigned guest fills empty seats in order. Each
     * placement writes seat key and seat number and lowers avail by one.
     */
    private void copyGuests()
    {
        String sTemp = "";
        int nGuestRows[] = GuestGrid.getSelectedRows();
        int nSeatRows[] = SeatGrid.getSelectedRows();
        int nTableIndex = findLastTable();

        if (nGuestRows.length > 0)
        {
            // A selected guest whose Table cell is above 0 already has a table.
            for(int i = 0; i < nGuestRows.length; i++)
                if (GuestGrid.getValueAt(nGuestRows[i], 0) != null)
                {
                    int nTNum = -1;
                    try
                    {
                        nTNum = Integer.parseInt(GuestGrid.getValueAt(nGuestRows[i], 0).toString());
                    }
                    catch(Exception e) { }
                    if (nTNum > 0)
                    {
                        showMessage("You can only choose Guests who do not have a table assignment yet.", 0);
                        return;
                    }
                }

            if (nSeatRows.length > 0)
            {
                for(int i = 0; i < nSeatRows.length; i++)
                    if (SeatGrid.getValueAt(nSeatRows[i], 2) != null)
                    {
                        showMessage("You can only choose Seats that have not been assigned a Guest.", 0);
                        return;
                    }

                lblStat2.setText("Adding...");
                int nRowL = 0;
                int nLast = findLastTable();
                // Pairs in selection order and stops when seats run out: three guests and two
                // seats leave the third unassigned.
                for(int i = 0; i < nGuestRows.length && nRowL < nSeatRows.length; i++)
                {
                    SeatGrid.setValueAt(GuestGrid.getValueAt(nGuestRows[i], 2), nSeatRows[nRowL], 2);

                    try
                    {
                         lstSeatKeys.replaceItem(lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(nGuestRows[i])), nSeatRows[nRowL]);
                         sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nLast].key +
                                " where attkey = " + lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(nGuestRows[i]));
                    }catch (Exception ex)
                    {
                    }

                    sqlCall(1, sTemp);
                    // The seat number comes from the seat grid's Seat column, which setSeatGrid
                    // fills with 1-based numbers.
                    sTemp = "update " + sAttUp + " set attseat = '" + SeatGrid.getValueAt(nSeatRows[nRowL], 1).toString() + "' where attkey = " + lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(nGuestRows[i]));
                    sqlCall(1, sTemp);
                    GuestGrid.setValueAt("" + nLastTable, nGuestRows[i], 0);
                    GuestGrid.setValueAt(SeatGrid.getValueAt(nSeatRows[nRowL], 1).toString(), nGuestRows[i], 1);
                    nRowL++;
                    myTable[nLast].avail--;
                }

            } else
            {
                lblStat2.setText("Adding...");
                int nLast = findLastTable();

                for (int i = 0; i < nGuestRows.length; i++)
                {
                    for(int j = 0; j < SeatGrid.getRowCount(); j++)
                    {
                        // A null guest cell marks an empty seat.
                        if (SeatGrid.getValueAt(j, 2) == null)
                        {
                            SeatGrid.setValueAt(GuestGrid.getValueAt(nGuestRows[i], 2), j, 2);
                            lstSeatKeys.replaceItem(lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(nGuestRows[i])), j);
                            sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nLast].key +
                                    " where attkey = " + lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(nGuestRows[i]));
                            sqlCall(1, sTemp);
                            SO("nOutRows[j]: " + j);
                            SO(lstGuestKeys.getItem(i));
                            sTemp = "update " + sAttUp + " set attseat = '" + SeatGrid.getValueAt(j, 1).toString() + "' where attkey = " + lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(nGuestRows[i]));
                            sqlCall(1, sTemp);
                            GuestGrid.setValueAt("" + nLastTable, nGuestRows[i], 0);
                            // points[j].index is j + 1 here, because paint renumbers the chair
                            // slots 1 to the seat count while the grid is shown.
                            GuestGrid.setValueAt("" + points[j].index, nGuestRows[i], 1);
                            // Ends the seat scan after one placement so the guest takes a single
                            // seat.
                            j = SeatGrid.getRowCount();
                            myTable[nLast].avail--;
                        }
                    }
                }
            }
        } else
        {

            lblStat2.setText("Adding...");
            for(int i = 0; i < GuestGrid.getRowCount(); i++)
            {
                int nTNum = -1;

                try{
                nTNum = Integer.parseInt(GuestGrid.getValueAt(i, 0).toString());
                }catch (Exception ex){}

                // Unassigned guests are those whose Table cell doesn't parse.
                if (nTNum == -1)
                {
                    for(int j = 0; j < SeatGrid.getRowCount(); j++)
                    {
                        int nRet = 0;

                        if (SeatGrid.getValueAt(j, 2) == null)
                            nRet = -1;
                        if (nRet == -1)
                        {
                            SeatGrid.setValueAt(GuestGrid.getValueAt(i, 2), j, 2);
                            lstSeatKeys.replaceItem(lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(i)), j);
                            sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key +
                                    " where attkey = " + lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(i));
                            sqlCall(1, sTemp);
                            sTemp = "update " + sAttUp + " set attseat = '" + points[j].index + "' where attkey = " + lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(i));
                            sqlCall(1, sTemp);
                            GuestGrid.setValueAt("" + nLastTable, i, 0);
                            GuestGrid.setValueAt("" + points[j].index, i, 1);
                            j = SeatGrid.getRowCount();
                            myTable[nTableIndex].avail--;
                        }
                    }
                }
            }
        }
        lblStat2.setText("");
        readSummaryInfo();
    }

    /**
     * Rebuilds the seat grid for the selected table: one row per seat with the table number, a
     * 1-based seat number and the seated guest's name, with lstSeatKeys rebuilt in the same seat
     * order. Guests with a seat number go to that row; guests at the table without one fill the
     * first empty rows. SeatGrid and its pane are replaced by new objects, so the old pane is
     * removed first.
     */
    private void setSeatGrid()
    {
        int nLast = findLastTable();
        remove(scrollPaneSeats);
        String seatData[][] = new String[myTable[nLast].count][4];
        // One blank key per seat, replaced below as guests are placed.
        lstSeatKeys.removeAll();

        for(int j = 0; j < myTable[nLast].count; j++)
        {
            lstSeatKeys.add("");
        }

        for(int j = 0; j < myTable[nLast].count; j++)
        {
            seatData[j][0] = "" + myTable[nLast].number;

            seatData[j][1] = "" + (j + 1);
        }

        int nTNum = 0;
        int nSNum = -1;

        for(int j = 0; j < GuestGrid.getRowCount(); j++)
        {
            nTNum = -1;
            nSNum = -1;
            try
            {
                nTNum = Integer.parseInt(GuestGrid.getValueAt(j, 0).toString());
                nSNum = Integer.parseInt(GuestGrid.getValueAt(j, 1).toString());
            }
            catch(Exception e) { }
            if (nTNum == myTable[nLast].number)
            {
                // A guest at this table with no readable seat number takes the first row whose
                // guest cell is still null.
                if (nSNum == -1)
                {
                    boolean bFound = false;
                    int n = 0;

                    while ((!bFound) && (n < myTable[nLast].count))
                    {
                        if (seatData[n][2] == null)
                        {
                            seatData[n][2] = GuestGrid.getValueAt(j, 2).toString();
                            lstSeatKeys.replaceItem(lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(j)), n);
                            bFound = true;
                        } else
                        {
                            n++;
                        }
                    }

                } else
                {
                    // Seat 3 lands in row index 2.
                    seatData[nSNum - 1][2] = GuestGrid.getValueAt(j, 2).toString();
                    lstSeatKeys.replaceItem(lstGuestKeys.getItem(GuestGrid.convertRowIndexToModel(j)), nSNum - 1);
                }
            }
        }

        SeatGrid = new javax.swing.JTable(seatData, colNames2);
        scrollPaneSeats = new javax.swing.JScrollPane(SeatGrid);
        // Narrow table and seat columns, a 200-pixel guest column.
        for(int i = 0; i < 3; i++)
        {
            javax.swing.table.TableColumn column = SeatGrid.getColumnModel().getColumn(i);
            if (i == 2)
            {
                column.setPreferredWidth(200);
            } else
            {
                column.setPreferredWidth(25);
            }
        }

        scrollPaneSeats.getViewport().setBackground(java.awt.Color.white);
        scrollPaneSeats.setBounds(352, 52, 294, 346);
        scrollPaneSeats.setVisible(true);
        lblGrid.setBounds(465, 380, 200, 20);
        // Lets rows be dragged from the seat grid through the applet's transfer handler.
        SeatGrid.setDragEnabled(true);
        SeatGrid.setTransferHandler(getTransferHandler());

        SeatGrid.setDropMode(javax.swing.DropMode.INSERT);
        add(scrollPaneSeats);
    }

    /**
     * Rebuilds the row grid from myTable: one line for each row number from 1 to the number of the
     * last entry before the end marker, showing its available seats. The old pane is removed, a
     * new RowSeatGrid and pane are added, and the row-mode buttons are shown. Exceptions are
     * swallowed.
     */
    private void setRowGrid()
    {
        try
        {
            int nRows = 0;
            // Rows are numbered from 1 at their own index, so the last number seen is also the row
            // count.
            for(int i = 0; myTable[i].number > -1; i++)
                nRows = myTable[i].number;

            remove(scrollPaneSeats);
            String rowData[][] = new String[nRows][2];

            for(int i = 0; i < nRows; i++)
            {
                rowData[i][0] = "" + myTable[i + 1].number;
                rowData[i][1] = "" + myTable[i + 1].avail;
            }

            RowSeatGrid = new javax.swing.JTable(rowData, colNames4);
            scrollPaneSeats = new javax.swing.JScrollPane(RowSeatGrid);
            for(int i = 0; i < 2; i++)
            {
                javax.swing.table.TableColumn column = RowSeatGrid.getColumnModel().getColumn(i);
                if (i == 0)
                {
                    column.setPreferredWidth(25);
                } else
                {
                    column.setPreferredWidth(100);
                }
            }

            scrollPaneSeats.getViewport().setBackground(java.awt.Color.white);
            scrollPaneSeats.setBounds(352, 52, 294, 346);
            scrollPaneSeats.setDropTarget(getDropTarget());
            scrollPaneSeats.setVisible(true);

            add(scrollPaneSeats);
            // Row mode always shows its add and remove buttons beside the grid.
            bAddGuest.setVisible(true);
            bRemGuest.setVisible(true);
            bAddAll.setVisible(true);
            bRemoveAll.setVisible(true);
            bPrintS.setVisible(false);
            lblGrid.setText("This Activity is set to Stadium (Row) Seating.");
            lblGrid.setBounds(352, 30, 294, 20);
            lblGrid.setVisible(true);
        }
        catch(Exception e) { }
    }

    /**
     * Deletes the selected table or row together with its guests' assignments. Only the
     * highest-numbered entry may go, keeping numbers contiguous, since every scan of myTable stops
     * at the first entry numbered -1. After the server update and delete, the entry is marked -1,
     * the layout reloaded and grid cells showing the removed number cleared.
     */
    private void removeTable()
    {
        String sCols = "";
        int nTNum = 0;
        if (bRowMode)
        {
            try
            {
                // The selected row's number is its myTable index.
                nTNum = Integer.parseInt(RowSeatGrid.getValueAt(RowSeatGrid.getSelectedRow(), 0).toString());
            }
            catch(Exception e) { }
            for(int i = 0; myTable[i].number > -1; i++)
            {
                if (myTable[i].number > myTable[nTNum].number)
                {
                    showMessage("You may only delete the last row created.", 0);
                    return;
                }
            }

        } else
        {
            nTNum = findLastTable();
            for(int i = 0; myTable[i].number > -1; i++)
            {
                if (myTable[i].number > myTable[nTNum].number)
                {
                    showMessage("You may only delete the last table created.", 0);
                    return;
                }
            }

        }
        lblStat.setText("Deleting...");

        // Clears table and seat, or row, plus the seat key on every attendance row of this
        // activity that refers to the removed number.
        sCols = "update " + sAttUp + " set ";
        if (!bRowMode)
            sCols += "attseat = '', atttable";
        else
            sCols += "attrow";
        sCols += " = '', attseatkey = 0";
        sCols += " where attlnkfil = '52' and attlnkkey = " + csActivityKey;
        if (!bRowMode)
            sCols += " and atttable = '" + myTable[nTNum].number + "'";
        else
            sCols += " and attrow = '" + myTable[nTNum].number + "'";

        sqlCall(1, sCols);

        // Then deletes the layout row itself by key.
        sqlCall(1, "delete from " + sSeatDel + " where laykey = " + myTable[nTNum].key);
        int nRemoved = myTable[nTNum].number;

        // Marking the entry -1 makes it the new end of the list before readData reloads.
        myTable[nTNum].number = -1;
        readData();

        int nTNum2 = 0;

        if (bRowMode)
        {
            setRowGrid();
            for(int i = 0; i < RowGuestGrid.getRowCount(); i++)
            {
                nTNum2 = -1;
                try
                {
                    nTNum2 = Integer.parseInt(RowGuestGrid.getValueAt(i, 0).toString());
                }
                catch(Exception e) { }
                if (nTNum2 == nRemoved)
                {
                    RowGuestGrid.setValueAt("", i, 0);
                }
            }

        } else
        {
            for(int i = 0; i < GuestGrid.getRowCount(); i++)
            {
                nTNum2 = -1;
                try
                {
                    nTNum2 = Integer.parseInt(GuestGrid.getValueAt(i, 0).toString());
                }
                catch(Exception e) { }
                // Guests who sat at the removed table lose their table and seat cells.
                if (nTNum2 == nRemoved)
                {
                    GuestGrid.setValueAt("", i, 0);
                    GuestGrid.setValueAt("", i, 1);
                }
            }
            repaint();
        }
        readSummaryInfo();
        lblStat.setText("");
    }

    /**
     * Counts guests in the current grid whose Table or Row cell equals the number of the entry at
     * index nTNum; the parameter is reused as scratch once that number is read. Row mode skips
     * cells that parse to 0 or below.
     */
    private int updateCountAssignedSeats(int nTNum)
    {
       int nRet = 0;
       int nNum = myTable[nTNum].number;

       if (bRowMode)
       {
          for(int i = 0; i < RowGuestGrid.getRowCount(); i++)
          {
             nTNum = -1;
             try
             {
                nTNum = Integer.parseInt(RowGuestGrid.getValueAt(i, 0).toString());
             }
             catch(Exception e) { }
             if (nTNum > 0)
             {
                if (nTNum == nNum)
                   nRet += 1;
             }
          }

       }
       else
       {
          for(int i = 0; i < GuestGrid.getRowCount(); i++)
          {
             nTNum = -1;
             try
             {
                nTNum = Integer.parseInt(GuestGrid.getValueAt(i, 0).toString());
             }
             catch(Exception e) { }
             if (nTNum == nNum)
                nRet += 1;
          }
       }

       return nRet;
    }

    /**
     * Validates the New/Edit form and writes it to the server, returning false with a message and
     * focus on the bad field so the form stays open. Limits: name up to 30 characters, '# of'
     * numeric or empty, seats up to 3 characters and numeric, price only digits and dots, section
     * up to 65 characters. With bInsert set it inserts one or more entries; otherwise it updates
     * the selected one.
     */
    private boolean updateTableData()
    {
        String sCols = "";
        String sTemp = "";
        // With no shape chosen the second item is used, which is Rectangle in table mode.
        if (choiceShape.getSelectedIndex() == -1)
            choiceShape.select(1);
        boolean bIsOkay = true;
        int nTemp = -1;
        if (txtEdit[2].getText().length() > 30)
        {
            showMessage("The Table Name field cannot exceed 30 characters in length.", 0);
            txtEdit[2].requestFocus();
            return false;
        }
        nTemp = -1;
        try
        {
           // An empty field counts as 0; anything unparsable leaves -1, so a typed -1 is rejected
           // as well.
           if (txtEdit[3].getText().length() == 0)
              nTemp = 0;
           else
              nTemp = Integer.parseInt(txtEdit[3].getText());
        }
        catch(Exception e) { }
        if (nTemp == -1)
        {
           if (bRowMode)
              showMessage("The # of Rows field must be numeric only.", 0);
           else
              showMessage("The # of Tables field must be numeric only.", 0);
           txtEdit[3].requestFocus();
           return false;
        }

        if (txtEdit[4].getText().length() > 3)
        {
            showMessage("The # of Seats field cannot exceed a length of 3.", 0);
            txtEdit[4].requestFocus();
            return false;
        }

        nTemp = -1;
        try
        {
           if (txtEdit[4].getText().length() == 0)
              nTemp = 0;
           else
              nTemp = Integer.parseInt(txtEdit[4].getText());
        }
        catch(Exception e) { }
        if (nTemp == -1)
        {
            showMessage("The # of Seats field must be numeric only.", 0);
            txtEdit[4].requestFocus();
            return false;
        }


        String sTemp2 = txtEdit[5].getText();
        for(int i = 0; i < sTemp2.length() && bIsOkay; i++)
        {
            char c = sTemp2.charAt(i);
            if (c == '.' || c >= '0' && c <= '9')
                continue;
            bIsOkay = false;
        }

        if (!bIsOkay)
        {
            showMessage("The Price field must be numeric only.", 0);
            txtEdit[5].requestFocus();
            return false;
        }
        if (txtEdit[6].getText().length() > 65)
        {
            showMessage("The Section field cannot exceed 65 characters in length.", 0);
            txtEdit[6].requestFocus();
            return false;
        }

        lblStat.setText("Updating...");
        // bInsert is cleared first, so a later OK updates unless New is clicked again.
        if (bInsert)
        {
            bInsert = false;
            int nMax = 1;
            try
            {
                // '# of' sets how many entries to create; empty or unreadable means 1.
                nMax = Integer.parseInt(txtEdit[3].getText());
            }
            catch(Exception e) { }
            // Numbers start at the form's number and count up.
            for(int i = 1; i <= nMax; i++)
            {
                String sTemp3 = "";
                int nTableNumber = Integer.parseInt(txtEdit[0].getText()) + (i - 1);
                if (myTable[nTableNumber].number == nTableNumber)  // a table after the gap has this number
                {
                    // A number already in use is skipped and the loop extended, so the requested
                    // count is still created: start 3, count 2, with table 4 present, creates 3
                    // and 5.
                    nMax++;
                    continue;
                }
                // An empty name becomes 'Table n' or 'Row n'.
                if (txtEdit[2].getText().length() == 0)
                {
                    if (!bRowMode)
                        sTemp2 = "Table " + nTableNumber;
                    else
                        sTemp2 = "Row " + nTableNumber;
                } else
                {
                    sTemp2 = myReplace(txtEdit[2].getText());
                }
                sTemp = "" + nTableNumber;
                if (txtEdit[5].getText().length() == 0)
                    sTemp3 = "0.00";
                else
                    sTemp3 = txtEdit[5].getText().trim();
                String sT = "";
                // An empty seat field means 10 seats.
                if (txtEdit[4].getText().length() == 0)
                    sT = "10";
                else
                    sT = txtEdit[4].getText();
                // new tables are placed in columns from the top left corner of the room
                if (nTableNumber == 1)
                {
                    // Tables fill columns of 8: y runs 53, 93, … 333, and the next step to 373
                    // passes 344, so that table starts a new column 40 pixels right at y 53.
                    myTable[nTableNumber].x = _START_X;
                    myTable[nTableNumber].y = _START_Y;
                } else
                if (myTable[nTableNumber - 1].y + 40 > 344)
                {
                    myTable[nTableNumber].x = myTable[nTableNumber - 1].x + 40;
                    myTable[nTableNumber].y = _START_Y;
                } else
                {
                    myTable[nTableNumber].x = myTable[nTableNumber - 1].x;
                    myTable[nTableNumber].y = myTable[nTableNumber - 1].y + 40;
                }
                // Deletes any existing layout row with this number for the activity, so a number
                // never has two rows.
                sqlCall(1, "delete from " + sSeatDel + " where laylnkkey = " + csActivityKey + " and laytable = '" + nTableNumber + "'");

                sCols = "insert into " + sSeatIn + "(laylnkfil, laylnkkey, ";
                if (bRowMode)
                    sCols += "layrow";
                else
                    sCols += "laytable";

                // Available seats start equal to the seat count, and the position is stored
                // relative to the room's top-left corner.
                sCols += ", laytblname, layshape, laynumseat, laysectn, layprice, laysource, laycomm, layavail, layposx, layposy) values (";

                sqlCall(1,
                        sCols +
                        "'52', " + csActivityKey + "," +
                        "'" + sTemp + "'" + "," +
                        "'" + sTemp2 + "'" + "," +
                        "'" + choiceShapeCodes.getItem(choiceShape.getSelectedIndex()) + "'" + "," +
                        sT + "," +
                        "'" + myReplace(txtEdit[6].getText()) + "'" + "," +
                        sTemp3 + "," +
                        "'" + choiceSourceCodes.getItem(choiceSource.getSelectedIndex()) + "'" + "," +
                        "'" + myReplace(txtEdit[8].getText()) + "'" + "," +
                        sT + "," +
                        (myTable[nTableNumber].x - _START_X) + "," + (myTable[nTableNumber].y - _START_Y) + ")");


                // The new row's key is read back as the largest key for the activity.
                sCols = sqlCall(1, "select max(laykey) from " + sSeatRead + " where laylnkkey = " + csActivityKey);

                myTable[nTableNumber].number = nTableNumber;
                // If the next slot doesn't hold the next number it is marked -1, so the new entry
                // becomes the last in the list.
                if (myTable[nTableNumber + 1].number != nTableNumber + 1)
                    myTable[nTableNumber + 1].number = -1;
                myTable[nTableNumber].key = Integer.parseInt(getColumn(sCols, 0));
                myTable[nTableNumber].count = Integer.parseInt(sT);
                nLastTable = nTableNumber;
                // Maps the shape code to its drawing constant, as readData does.
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("rnd") == 0)
                    myTable[nTableNumber].type = ROUND;
                else
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("sqr") == 0)
                    myTable[nTableNumber].type = SQUARE;
                else
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("oval") == 0)
                    myTable[nTableNumber].type = OVAL;
                else
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("rec") == 0)
                    myTable[nTableNumber].type = RECTANGLE;

            }

        } else
        {
            // Update: seat count from the form, 0 when empty.
            nTemp = 0;
            int nTableIndex = 0;
            if (!bRowMode)
            {
                nTableIndex = findLastTable();
                nTemp = txtEdit[4].getText().length() == 0 ? 0 : Integer.parseInt(txtEdit[4].getText());
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("rnd") == 0)
                    myTable[nTableIndex].type = ROUND;
                else
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("sqr") == 0)
                    myTable[nTableIndex].type = SQUARE;
                else
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("oval") == 0)
                    myTable[nTableIndex].type = OVAL;
                else
                if (choiceShapeCodes.getItem(choiceShape.getSelectedIndex()).compareTo("rec") == 0)
                    myTable[nTableIndex].type = RECTANGLE;
            } else
            {
                // In row mode the index is the selected row's number; an unreadable seat field
                // leaves 0.
                try
                {
                    nTableIndex = Integer.parseInt(RowSeatGrid.getValueAt(RowSeatGrid.getSelectedRow(), 0).toString());
                }
                catch(Exception e) { }
                try
                {
                    nTemp = Integer.parseInt(txtEdit[4].getText());
                }
                catch(Exception ex) {}
            }


            int nAssignedSeats = 0;

            // The seat count can't drop below the guests already assigned: with 6 assigned,
            // entering 4 is refused.
            if ((nAssignedSeats = updateCountAssignedSeats(nTableIndex)) > nTemp)
            {
                sTemp = "";
                if (bRowMode)
                    sTemp = "Row";
                else
                    sTemp = "Table";

                showMessage("The number of Assigned Seats for this " + sTemp + "(" + nAssignedSeats + ") exceeds the # of Seats field(" + nTemp + ").\n" +
                        "Increase the value in the # of Seats field, or remove Guests from this " + sTemp + ".", 1);
                txtEdit[4].requestFocus();
                return false;
            }

            myTable[nTableIndex].count = nTemp; // # of Seats field value
            // Available seats follow the new count: 10 seats with 6 assigned leaves 4.
            myTable[nTableIndex].avail = nTemp - nAssignedSeats;


            sCols = sqlCall(1, "select laycount, layavail from " + sSeatRead);
            sTemp = getColumn(sCols, 0);
            sTemp2 = "";
            int nLayCount = 0;

            try
            {
                nLayCount = Integer.parseInt(sTemp);
            }
            catch(Exception e) { }

            boolean bSeatSame = true;

            if (myTable[nTableIndex].count > nLayCount)
            {
                sTemp = getColumn(sCols, 1);
                int nAvail = 0;
                try
                {
                    nAvail = Integer.parseInt(sTemp);
                }
                catch(Exception e) { }
                sTemp2 = "" + (nAvail + (myTable[nTableIndex].count - nLayCount));

                bSeatSame = false;
            }
            if (myTable[nTableIndex].count < nLayCount)
            {
                sTemp = getColumn(sCols, 1);
                int nAvail = 0;
                try
                {
                    nAvail = Integer.parseInt(sTemp);
                }
                catch(Exception e) { }
                sTemp2 = "" + (nAvail + (nLayCount - myTable[nTableIndex].count));

                bSeatSame = false;
            }


            // Writes every form field and the recomputed available count to the entry's row, keyed
            // by laykey.
            sTemp2 = "update " + sSeatUp + " set " +
                    "laytblname = '" + myReplace(txtEdit[2].getText()) + "'," +
                    " layshape = '" + choiceShapeCodes.getItem(choiceShape.getSelectedIndex()) + "'," + " laynumseat = " + nTemp + "," +
                    " layprice = " + (txtEdit[5].getText().length() == 0 ? "0.00" : txtEdit[5].getText()) + "," + " laysectn = '" + myReplace(txtEdit[6].getText()) + "'," +
                    " laysource = '" + choiceSourceCodes.getItem(choiceSource.getSelectedIndex()) + "'," +
                    " laycomm = '" + myReplace(txtEdit[8].getText()) + "'," +
                    " layavail = " + myTable[nTableIndex].avail + " where laykey = " + myTable[nTableIndex].key;
            sqlCall(1, sTemp2);

        }

        readSummaryInfo();
        lblStat.setText("");

        return true;
    }

    /**
     * Closes whichever panel is open, using nMode so setControlsOn undoes the same panel it
     * opened, then returns to room mode 0; table mode repaints the room and row mode rebuilds the
     * row grid.
     */
    private void setControlsOff()
    {
        setControlsOn(true, nMode);

        if (!bRowMode)
            scrollPaneSeats.setVisible(false);
        nMode = 0;
        lblEdit[3].setVisible(false);
        txtEdit[3].setVisible(false);

        if (!bRowMode)
        {
            lblGrid.setVisible(false);
            repaint();
        } else
        {
            setRowGrid();
        }
    }

    /**
     * Writes every table's position, as offsets from the room's top-left corner, up to the end
     * marker. The write is skipped when the clock hasn't advanced since the last save, so drag
     * events within the same millisecond send no statements.
     */
    private void savePositions()
    {
        java.util.Date date = new java.util.Date();

        long lDate = date.getTime();
        if ((lDate - lStart) <= 0L)
            return;
        for(int i = 0; myTable[i].number != -1; i++)
            sqlCall(1, "update " + sSeatUp + " set layposx = " + (myTable[i].x - _START_X) + ", layposy = " + (myTable[i].y - _START_Y) + " where laykey = " + myTable[i].key);

        lStart = lDate;
        return;
    }

    /**
     * Central handler for mouse events from the applet and the buttons that register it. Most
     * actions require MOUSE_CLICKED, so pressed, released, entered and exited events pass without
     * effect. Tests run in order and most return after acting, so a button handled earlier never
     * reaches later tests.
     */
    public void setButtonAction(java.awt.event.MouseEvent e)
    {
        java.awt.Component c = e.getComponent();
        // Local alias of the shared rectangle moved by the move buttons.
        java.awt.Rectangle r = this.r;
        int n;

        // The arrow buttons between the guest grid and the room add or remove the selected guests.
        if (c.equals(bAddGuestToTable) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            addGuests(c);
            return;
        }
        if (c.equals(bRemGuestFromTable) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            removeGuests(c);
            return;
        }


        // Move Seat reacts to any mouse event: the chair under the last seat-mode click becomes
        // the source of a move, which paint completes on the next chair click.
        if (c.equals(bMoveSeat))
        {
              n = findClosestSeat();
              if (n > -1)
                 nOldSeatNumber = n;

            return;
        }


        // Prints the seat grid with JTable printing; failures are ignored.
        if (c.equals(bPrintS) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            try{
            SeatGrid.print();
            }catch (Exception ex){}
            return;
        }
        if (c.equals(bPrintG) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            try{
            (bRowMode ? RowGuestGrid : GuestGrid).print();
            }catch (Exception ex){}
            return;
        }
        // Room and table printing share myPrint, which prints the room or the selected table
        // depending on nMode.
        if ((c.equals(bPrintRoom) || c.equals(bPrintT)) && e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED)
        {
          try{
          myPrint();
          }catch (Exception ex){}
          return;
        }
        // Remove buttons: row mode works on the row grids, otherwise on tables and seats.
        if ((c.equals(bRemGuest) || c.equals(bRemoveAll)) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            if (bRowMode)
                removeRowGuests(c);
            else
                removeGuests(c);
            return;
        }
        // With the seat grid hidden, Add goes to addGuests; with it shown, the test further down
        // sends Add to copyGuests, or to addRowGuests in row mode.
        if (!scrollPaneSeats.isVisible() && (c.equals(bAddGuest) || c.equals(bAddAll)) && e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED)
        {
            addGuests(c);
            return;
        }

       if (c.equals(bRemoveTable) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
       {
          removeTable();

          setControlsOff();
       }


       // OK leaves the form open when validation fails; otherwise it reloads the layout and closes
       // the form.
       if (c.equals(bOk) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            if (!updateTableData())
                return;
            readData();
            setControlsOff();
        }

        if ((c.equals(bAddGuest) || c.equals(bAddAll)) && e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED)
        {
            if (bRowMode)
                addRowGuests(c);
            else
                copyGuests();
            return;
        }

        // Toggles between chair view and the seat grid for the selected table, swapping
        // instructions, print buttons and grid caption.
        if (c.equals(bGridView) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            if (!scrollPaneSeats.isVisible())
            {
                bChairMode = false;
                setSeatGrid();
                bGridView.setText("Seat View");
        lblMsg[0].setText("Choose Guests from the Available or Assigned list, click Add or Remove to change a seat.  Add All and Remove All");
        lblMsg[1].setText("is for all seats at this table. Seat View shows the Chair/Table view.  Click Room Layout to close.");
                scrollPaneSeats.setVisible(true);
                bPrintG.setVisible(false);
                bPrintRoom.setVisible(false);
                bPrintT.setVisible(false);
                bPrintS.setVisible(true);
                bAddGuest.setVisible(true);
                lblGrid.setVisible(true);
                lblGrid.setText("Table #" + myTable[findLastTable()].number);
                repaint();
            } else
            {
                bChairMode = true;
                bGridView.setText("Grid View");
        lblMsg[0].setText("Click on a Chair and click Add or Remove to change a Guest's seat.  Add All and Remove All will");
        lblMsg[1].setText("modify all seats at this table.  Grid View shows the table's Guests in a grid.  Click Room Layout to Close.");
                scrollPaneSeats.setVisible(false);
                bPrintS.setVisible(false);
                bPrintG.setVisible(true);
                bPrintRoom.setVisible(false);
                bPrintT.setVisible(true);
                lblGrid.setVisible(false);
                repaint();
            }
            return;
        }
        if ((c.equals(scrollV) || c.equals(scrollH)) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
            repaint();
        // Opens seat mode for the selected table.
        if (c.equals(bAssign) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            // Drops the first selected guest row from the selection before the panel opens.
            int nR = GuestGrid.getSelectedRow();
            GuestGrid.getSelectionModel().removeSelectionInterval(nR, nR);
            int nTableIndex = findLastTable();
            if (nTableIndex == -1)
            {
                if (bRowMode)
                    showMessage("Choose a Row to Assign Guests.", 1);
                else
                    showMessage("Choose a Table to Assign Guests.", 1);
                return;
            }
            // nMode 2 is seat mode; setControlsOn shows the seat panel.
            nMode = 2;
            setControlsOn(false, nMode);
            if (nTableIndex > -1)
            {
                nSeatMod = 36;
                try
                {
                    nSeatCount = myTable[nTableIndex].count;
                }
                catch(Exception e2)
                {
                    nSeatCount = 0;
                }
                try
                {
                    // Chairs around round tables are spread 360 / seat count degrees apart: 12
                    // seats give 30. A count of 0 throws and falls back to 36.
                    nSeatMod = 360 / myTable[nTableIndex].count;
                }
                catch(Exception e2)
                {
                    nSeatMod = 36;
                }

                 // One blank key per seat, so seat slots can be replaced by index as guests are
                 // placed.
                 lstSeatKeys.removeAll();
                 for(int i2 = 0; i2 < nSeatCount; i2++)
                 {
                 lstSeatKeys.add("");}
                bGridView.setText("Grid View");
                // Tables with more than 24 seats open straight into the seat grid with chair view
                // disabled.
                if (myTable[nTableIndex].count > 24)
                {
                    bGridView.setEnabled(false);
        lblMsg[0].setText("Choose Guests from the Available or Assigned list, click Add or Remove to change a seat.  Add All and Remove All");
        lblMsg[1].setText("is for all seats at this table. Seat View is not available for this table(too many seats).  Click Room Layout to close.");
                    setSeatGrid();
                    bChairMode = false;
                    lblGrid.setText("Table #" + myTable[nTableIndex].number);
                    lblGrid.setVisible(true);
                } else
                {
                    // Smaller tables open in chair view.
                    bChairMode = true;
                    bGridView.setEnabled(true);
                    bPrintS.setVisible(false);
                    bPrintG.setVisible(false);
                    bPrintT.setVisible(true);
                }
            }
            return;
        }
        // Picking a number in the find list selects that table: its position becomes the last room
        // click, so showRoom's hit test selects it on repaint.
        if (c.equals(choiceFind))
        {
            if (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED)
            {
                try
                {
                    int nSelectedIndex = Integer.parseInt(choiceFind.getItem(choiceFind.getSelectedIndex()));
                    if (nSelectedIndex != nLastFind)
                    {
                        int nT;
                        // Confirms the number exists before the end marker; the number is then
                        // used directly as its index.
                        for(nT = 0; myTable[nT].number != -1 && myTable[nT].number != nSelectedIndex; nT++);
                        if (myTable[nT].number != -1)
                        {
                            nXCoord = myTable[nSelectedIndex].x;
                            nYCoord = myTable[nSelectedIndex].y;
                            nLastTable = nSelectedIndex;
                            nSaveTable = nSelectedIndex;
                            nLastFind = nSelectedIndex;
                            repaint();
                        }
                    }
                }
                catch(Exception e2) { }
            }
            return;
        }

        // Save Layout writes all positions and confirms.
        if (c.equals(bSaveLayout) && e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED)
        {
            savePositions();
            showMessage("The layout positions for the tables have been saved.", 0);
        }

        // Edit needs exactly one selected row in row mode, or a selected table otherwise.
        if (c.equals(bUpdate) && e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED)
        {
            bInsert = false;
            if (bRowMode)
            {
                if (RowSeatGrid.getSelectedRows().length != 1)
                {
                    showMessage("Choose a Row to Edit.", 1);
                    return;
                }
                setControlsOn(false, 1);
                return;
            }

            int nTableIndex = findLastTable();
            if (nTableIndex == -1)
            {
                showMessage("Choose a Table to Edit.", 1);
                return;
            }
            if (nTableIndex > -1)
            {
                repaint();
                setControlsOn(false, 1);
            }

            return;
        }

        // New clears the selection and opens the form for a new entry.
        if (c.equals(bNewTable) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            nXCoord = -1;
            nYCoord = -1;
            nLastTable = -1;
            nSaveTable = -1;
            setControlsOn(false, 0);
            repaint();
            return;
        }
        // Cancel and Room Layout both close the open panel and leave chair view.
        if ((c.equals(bCancel) || c.equals(bClose)) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            bChairMode = false;
            setControlsOff();
            return;
        }
        // Hide/Show toggles the guest grid.
        if (c.equals(bh) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            if (bh.getLabel() == "Hide")
            {
                scrollPaneGuests.setVisible(false);
                bh.setLabel("Show");
                repaint();
            } else
            {
                scrollPaneGuests.setVisible(true);
                bh.setLabel("Hide");
            }
            return;
        }
        // The move buttons step r by its own size across the applet, wrapping to the next column
        // or row at the edge: a 40-pixel r at x 0 moves to x 40.
        if ((c.equals(br) || c.equals(bd)) && (e.getID() == java.awt.event.MouseEvent.MOUSE_CLICKED))
        {
            // When r is past both the bottom and right edges it restarts at the top left.
            if (r.y + r.height > getHeight() && r.x + r.width > getWidth())
            {
                this.r.x = 0;
                this.r.y = 0;
            }
            if (c.equals(bd))
            {
                if (r.y + r.height < getHeight())
                    this.r.y = r.y + r.height;
                else
                {
                    this.r.y = 0;
                    this.r.x += this.r.width;
                }
            } else
            if (c.equals(br))
                if (r.x + r.width < getWidth())
                    this.r.x = r.x + r.width;
                else
                {
                    this.r.x = 0;
                    this.r.y += this.r.height;
                }
            repaint();
        }
        return;
    }

    /**
     * Returns the myTable index of the entry numbered nLastTable, or -1 when the end marker comes
     * first; since the marker is numbered -1, an nLastTable of -1 always gives -1.
     */
    private int findLastTable()
    {
        int nTNum = 0;
        for(nTNum = 0; myTable[nTNum].number != -1 && myTable[nTNum].number != nLastTable; nTNum++);
        if ((myTable[nTNum].number == -1))
            return -1;
        else
            return nTNum;
    }

    /**
     * Clears fields 0 to 7, leaving the comment field 8 as it was, then shows the selected number
     * when one is selected.
     */
    public void setEditFields()
    {
        for(int i = 0; i < 8; i++)
        {
            txtEdit[i].setText("");
        }

        int i = findLastTable();
        if (i != -1 && myTable[i].number == nLastTable && nLastTable != -1)
            txtEdit[0].setText("" + myTable[i].number);
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
    }

    public void focusGained(java.awt.event.FocusEvent e)
    {
    }

    public void focusLost(java.awt.event.FocusEvent e)
    {
    }

    public void keyPressed(java.awt.event.KeyEvent e)
    {
    }

    /**
     * Truncates a form field once it passes its limit and moves focus on: name at 30, '# of' and
     * seats at 3, section at 65, the same limits updateTableData checks.
     */
    public void keyReleased(java.awt.event.KeyEvent e)
    {
        java.awt.Component c = e.getComponent();
        if (c == txtEdit[2])
        {
            if (txtEdit[2].getText().length() > 30)
            {
                txtEdit[2].setText(txtEdit[2].getText().substring(0, 30));
                txtEdit[3].requestFocus();
                return;
            }
        } else
        if (c == txtEdit[3])
        {
            if (txtEdit[3].getText().length() > 3)
            {
                txtEdit[3].setText(txtEdit[3].getText().substring(0, 3));
                txtEdit[4].requestFocus();
                return;
            }
        } else
        if (c == txtEdit[4])
        {
            if (txtEdit[4].getText().length() > 3)
            {
                txtEdit[4].setText(txtEdit[4].getText().substring(0, 3));
                txtEdit[5].requestFocus();
                return;
            }
        } else
        if (c == txtEdit[6] && txtEdit[6].getText().length() > 65)
        {
            txtEdit[6].setText(txtEdit[6].getText().substring(0, 65));
            choiceSource.requestFocus();
            return;
        }
    }

    public void keyTyped(java.awt.event.KeyEvent e)
    {
    }

    /**
     * All five applet mouse callbacks forward to setButtonAction, which acts only on the event
     * types it tests.
     */
    public void mousePressed(java.awt.event.MouseEvent e)
    {
        setButtonAction(e);
    }

    public void mouseReleased(java.awt.event.MouseEvent e)
    {
        setButtonAction(e);
    }

    public void mouseEntered(java.awt.event.MouseEvent e)
    {
        setButtonAction(e);
    }

    public void mouseExited(java.awt.event.MouseEvent e)
    {
        setButtonAction(e);
    }

    public void mouseClicked(java.awt.event.MouseEvent e)
    {
        setButtonAction(e);
    }

    /**
     * Scrolling the room drops the table selection and redraws.
     */
    public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e)
    {
        nLastTable = -1;
        repaint();
    }

    /**
     * Returns the first chair slot whose hit box contains the last seat-mode click, or -1. Boxes
     * are 25 × 42 starting 5 left of and 12 above the chair; slots reset by paint have empty
     * boxes, which contain no point.
     */
    private int findClosestSeat()
    {
        for(int i = 0; i < points.length; i++)
        {
            if (points[i].r.contains(nXClicked, nYClicked))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chair caption: the bare number for an empty seat, otherwise the number, a colon and the
     * guest name.
     */
    private String setSeat(int nSeatNumber, String sSeat)
    {
        if (sSeat.length() == 0)
            return "" + nSeatNumber;
        else
            return nSeatNumber + ":" + sSeat;
    }

    /**
     * In chair view seats are filled by clicking chairs, so Add is hidden there.
     */
    private void showEditButtons()
    {
        bAddGuest.setVisible(!bChairMode);
        bRemGuest.setVisible(true);
        bAddAll.setVisible(true);
        bRemoveAll.setVisible(true);
        bGridView.setVisible(true);
        bClose.setVisible(true);
    }

    /**
     * Paints the applet. The right-hand area is cleared before the components paint; row mode
     * stops there. In seat mode the grid view only renumbers chair slots, while chair view redraws
     * the selected table, places every chair in points, fills names through checkSeat and resolves
     * a pending chair click. Otherwise showRoom draws the room.
     */
    public void paint(java.awt.Graphics g)
    {
        // Kept for myPrint.
        myG = g;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.white);
        g2.fillRect(354, 0, 460, 404);
        try{
          super.paint(g);
        }catch (Exception ex){}

        if (bRowMode)
        {
           return;
        }

        SO("nMode = " + nMode);

        java.awt.Color tableColor = java.awt.Color.decode("0xFEDE94");

        int nTemp = 0;
        int nTemp2 = 0;
        int nTemp3 = 0;
        int nTNum = 0;
        int i = 0;
        int nBoxW;
        int nBoxH;
        int nBoxX;
        int nBoxY;
        int nRadius;
        int nTempX;
        int nTX;
        int nTY;
        int nTX1;
        int nTY1;
        int nLabelX;

        int nTableIndex = 0;

        if (nMode == 2)
        {
            nTableIndex = findLastTable();
            if (!bChairMode)
            {
                if (nTableIndex > -1)
                {
                    // Grid view: slots 1 to the seat count get their seat numbers, which
                    // copyGuests reads as seat numbers.
                    for(i = 0; i < myTable[nTableIndex].count; i++)
                    {
                        points[i].index = i + 1;
                    }
                }
                return;
            } else
            {
                g2.setColor(Color.white);
                g2.fillRect(354, 50, 460, 354);
                // Clears all chair slots so positions, keys and names from an earlier table don't
                // linger.
                for(i = 0; i < points.length; i++)
                {
                    points[i].x = 0;
                    points[i].y = 0;
                    points[i].r.x = 0;
                    points[i].r.y = 0;
                    points[i].r.width = 0;
                    points[i].r.height = 0;
                    points[i].index = 0;
                    points[i].key = 0L;
                    points[i].l.setText("");
                    points[i].l.setVisible(false);
                }

                g2.setColor(Color.black);
                g2.setColor(tableColor);
                // Table box 200 × 200 at (425, 100); rectangles and ovals are drawn 40 narrower,
                // the round table 30 further left.
                nBoxW = 200;
                nBoxH = 200;
                nBoxX = 425;
                nBoxY = 100;

                g2.setColor(tableColor);
                switch (myTable[nTableIndex].type)
                {
                case RECTANGLE:
                    g2.fill(new Rectangle2D.Float(nBoxX, nBoxY, nBoxW - 40, nBoxH));
                    break;
                case ROUND:
                    g2.fill(new Ellipse2D.Float(nBoxX - 30, nBoxY, nBoxW, nBoxH));
                    break;
                case OVAL:
                    g2.fill(new Ellipse2D.Float(nBoxX, nBoxY, nBoxW - 40, nBoxH));
                    break;
                case SQUARE:
                    g2.fill(new Rectangle2D.Float(nBoxX, nBoxY, nBoxW, nBoxH));
                    break;
                default:
                    break;
                }

                // Round and oval chairs sit 120 pixels from a centre at y 200, the box's middle,
                // and x 490 for round or 500 for oval tables.
                nRadius = 120;
                if (myTable[nTableIndex].type == ROUND)
                {
                        nTempX = 490;
                } else
                {
                        nTempX = 500;
                }

                if (myTable[nTableIndex].type != ROUND && myTable[nTableIndex].type != OVAL) // square and rect
                {
                    double dEndShare = 0.0D, dSideShare = 0.0D;

                    // share of the seats placed on the long and the short sides
                    if (myTable[nTableIndex].type == SQUARE)
                    {
                        // A square with 8 seats divides evenly, so every side gets 2; with 10
                        // seats the ends get 10 × 0.2 = 2 and the sides 2.5 rounded up to 3.
                        nTemp = (int) (nSeatCount * 0.25D);
                        if ((float)(nSeatCount * 0.25D) == nTemp)
                        {
                           dEndShare = .25D;
                           dSideShare = .25D;
                        }
                        else
                        {
                           dEndShare = .20D;
                           dSideShare = .25D;
                        }
                    }
                    else
                    {
                       dEndShare = .20D;
                       dSideShare = .30D;
                    }


                    // Rounds up: 7 seats at a rectangle give 7 × 0.2 = 1.4, so 2 top chairs.
                    nTemp = (int)(nSeatCount * dEndShare);


                    if ((float)(nSeatCount * dEndShare) != nTemp)
                       nTemp += 1;


                    // Spacing of the top chairs: for a rectangle with 2 chairs (200 − 40) / 3 =
                    // 53; a square uses the full width less 5.
                    nTemp2 = 0;
                    if (myTable[nTableIndex].type == SQUARE)
                       nTemp2 = nBoxW / (nTemp + 1) - 5;
                    else
                       nTemp2 = (nBoxW - 40) / (nTemp + 1);


                    // The top row sits 30 above the table, at y 70.
                    nTY = nBoxY - 30;
                    nTNum = 0;

                    for(i = 0; i < nTemp; i++)
                    {

                        // Centres the row on the box: 2 chairs 53 apart start at 425 + (200 − 106)
                        // / 2 = 472, then 525.
                        nTX1 = 425 + (200 - (nTemp * nTemp2)) / 2;
                        nTX1 = nTX1 + (i * nTemp2);

                        points[nTNum].x = nTX1;
                        points[nTNum].y = nTY;
                        points[nTNum].r.x = nTX1 - 5;
                        points[nTNum].r.y = nTY - 12;
                        points[nTNum].r.width = 25;
                        points[nTNum].r.height = 42;
                        points[nTNum].index = nTNum + 1;
                        // Looks up the guest for this seat number and puts the name in the chair's
                        // label.
                        checkSeat(nTNum + 1);
                        g2.setColor(Color.black);

                        // Named chairs alternate their labels 35 and 25 pixels below so
                        // neighbouring names don't collide; the first moves 15 further left.
                        if (points[nTNum].l.getText().length() > 0)
                        {

                            if (i % 2 == 0)
                            {
                                nLabelX = nTX1;
                                if (i == 0)
                                {
                                        nLabelX = nTX1 - 15;
                                }

                                g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()),
                                              nLabelX - 25, nTY + 35);

                                points[nTNum].labelx = nLabelX - 25;
                                points[nTNum].labely = nTY + 35;
                            } else
                            {

                                g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()),
                                              nTX1 - 25, nTY + 25);

                                points[nTNum].labelx = nTX1 - 25;
                                points[nTNum].labely = nTY + 25;
                            }
                        } else
                        {

                            g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()),
                                          nTX1, nTY);
                        }

                        drawChair(g2, nTX1, nTY, points[nTNum].l.getText(), false);
                        nTNum++;

                    }


                    // Right side: 10 seats at a rectangle give 10 × 0.3 = 3 chairs.
                    nTemp = (int)(nSeatCount * dSideShare);


                    if ((float)(nSeatCount * dSideShare) != nTemp)
                        nTemp += 1;


                    // With 3 chairs the spacing is 200 / 4 = 50.
                    nTemp2 = nBoxH / (nTemp + 1);



                    // The column sits 5 right of the table edge: x 630 for a square, 590 for the
                    // narrower rectangle.
                    if (myTable[nTableIndex].type == SQUARE)
                       nTX = nBoxX + nBoxW + 5;
                    else
                       nTX = (nBoxX + nBoxW - 40) + 5;

                    nTX1 = nTX;
                    nTemp3 = 0;



                    // This side and the next two stop once every seat is placed, so rounding up
                    // never adds chairs.
                    while ((nTemp3 < nTemp) && (nTNum < nSeatCount))
                    {

                        // Chairs run down from y 140: 140, 190 and 240 with a spacing of 50.
                        nTY1 = nTemp3 * nTemp2;

                        nTY1 = nTY1 + 140;

                        points[nTNum].x = nTX1;
                        points[nTNum].y = nTY1;
                        points[nTNum].labelx = nTX1;
                        points[nTNum].labely = nTY1;
                        points[nTNum].r.x = nTX1 - 5;
                        points[nTNum].r.y = nTY1 - 12;
                        points[nTNum].r.width = 25;
                        points[nTNum].r.height = 42;
                        points[nTNum].index = (nTNum + 1);
                        checkSeat(nTNum + 1);
                        g2.setColor(Color.black);
                        g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()),
                                      nTX1, nTY1);

                        drawChair(g2, nTX1, nTY1, points[nTNum].l.getText(), false);
                        nTNum++;
                        nTemp3++;
                    }



                    // The bottom row uses the end share again.
                    nTemp = (int)(nSeatCount * dEndShare);


                    if ((float)(nSeatCount * dEndShare) != nTemp)
                        nTemp += 1;


                    // Squares space the bottom row 5 wider than the top; rectangles use the same
                    // spacing.
                    nTemp2 = 0;
                    if (myTable[nTableIndex].type == SQUARE)
                       nTemp2 = nBoxW / (nTemp + 1) + 5;
                    else
                       nTemp2 = (nBoxW - 40) / (nTemp + 1);

                    // The bottom row sits 10 below the table, at y 310.
                    nTY = nBoxY + nBoxH + 10;
                    nTemp3 = 0;
                    while ((nTemp3 < nTemp) && (nTNum < nSeatCount))
                    {

                        // Right to left so numbering continues clockwise: 2 chairs 53 apart sit at
                        // 530 − 47 = 483, then 430.
                        nTX1 = 530 - (200 - (nTemp * nTemp2)) / 2;
                        nTX1 -= (nTemp3 * nTemp2);

                        points[nTNum].x = nTX1;
                        points[nTNum].y = nTY;
                        points[nTNum].r.x = nTX1 - 5;
                        points[nTNum].r.y = nTY - 12;
                        points[nTNum].r.width = 25;
                        points[nTNum].r.height = 42;
                        points[nTNum].index = (nTNum + 1);
                        checkSeat(nTNum + 1);
                        g2.setColor(Color.black);

                        if (points[nTNum].l.getText().length() > 0)
                        {

                            if (nTemp3 % 2 == 0)
                            {
                                nLabelX = nTX1;
                                // The leftmost bottom label moves 15 further left.
                                if (nTemp3 == (nTemp-1))
                                {
                                        nLabelX = nTX1 - 15;
                                }

                                g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()), nLabelX - 25, nTY - 10);

                                points[nTNum].labelx = nLabelX - 25;
                                points[nTNum].labely = nTY - 10;
                            } else
                            {
                                nLabelX = nTX1;
                                if (nTemp3 == (nTemp-1))
                                {
                                        nLabelX = nTX1 - 15;
                                }

                                g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()), nLabelX - 25, nTY);

                                points[nTNum].labelx = nLabelX - 25;
                                points[nTNum].labely = nTY;
                            }
                        } else
                        {

                            g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()), nTX1, nTY);
                        }

                        drawChair(g2, nTX1, nTY, points[nTNum].l.getText(), false);
                        nTNum++;
                        nTemp3++;
                    }



                    nTemp = (int)(nSeatCount * dSideShare);


                    if ((float)(nSeatCount * dSideShare) != nTemp)
                        nTemp += 1;


                    nTemp2 = nBoxH / (nTemp + 1);
                    // The left column sits 15 left of the table, at x 410.
                    nTX = nBoxX - 15;
                    nTX1 = nTX;
                    nTemp3 = 0;



                    while ((nTemp3 < nTemp) && (nTNum < nSeatCount))
                    {

                        // Climbs from y 240 by the spacing, so the last seats run upward and close
                        // the circuit.
                        nTY1 = 240 - (nTemp3 * nTemp2);

                        points[nTNum].x = nTX1;
                        points[nTNum].y = nTY1;
                        points[nTNum].labelx = nTX1;
                        points[nTNum].labely = nTY1;
                        points[nTNum].r.x = nTX1 - 5;
                        points[nTNum].r.y = nTY1 - 12;
                        points[nTNum].r.width = 25;
                        points[nTNum].r.height = 42;
                        points[nTNum].index = (nTNum + 1);
                        checkSeat(nTNum + 1);
                        g2.setColor(Color.black);
                        g2.drawString(setSeat(nTNum + 1, points[nTNum].l.getText()),
                                      nTX1, nTY1);
                        drawChair(g2, nTX1, nTY1, points[nTNum].l.getText(), false);
                        nTNum++;
                        nTemp3++;
                    }
                } // if !round && !oval
                else
                {
                    nTNum = 0;
                    // One chair every nSeatMod degrees until 360 degrees or the seat count is
                    // reached: 8 seats give 45-degree steps.
                    for(i = 0; i < 360 && nTNum < nSeatCount; nTNum++)
                    {
                        // Angle 0 is right of the centre and, with y growing downward, larger
                        // angles move clockwise.
                        nTX1 = (int)(nRadius * Math.cos(Math.toRadians(i)) + nTempX);
                        nTY1 = (int)(nRadius * Math.sin(Math.toRadians(i)) + 200.0D);

                        points[nTNum].x = nTX1;
                        points[nTNum].y = nTY1;
                        points[nTNum].labelx = (nTX1);
                        points[nTNum].labely = nTY1;
                        points[nTNum].r.x = nTX1 - 5;
                        points[nTNum].r.y = nTY1 - 12;
                        points[nTNum].r.width = 25;
                        points[nTNum].r.height = 42;
                        // The seat number follows the angle: 90 degrees with a 45-degree step is
                        // seat 3.
                        points[nTNum].index = i / nSeatMod + 1;
                        checkSeat(i / nSeatMod + 1);
                        // The hidden label is placed just above the chair.
                        points[nTNum].l.setBounds(nTX1, nTY1 - 15, 100, 15);

                        g2.setColor(Color.black);

                        if (points[nTNum].l.getText().length() > 0)
                        {
                            points[nTNum].labelx = nTX1-35;
                            g2.drawString(setSeat(i / nSeatMod + 1, points[nTNum].l.getText()), nTX1-35, nTY1);
                        } else
                        {
                            g2.drawString(setSeat(i / nSeatMod + 1, points[nTNum].l.getText()), nTX1, nTY1);
                        }

                        drawChair(g2, nTX1, nTY1, points[nTNum].l.getText(), false);
                        i += nSeatMod;
                    }
                } // if round || oval
            // bGetSeat stays set until removeGuests clears it, so every repaint resolves the same
            // click again.
            if (bGetSeat)
            {
                int nClosest = findClosestSeat();
                if (nClosest > -1)  // the click may be outside the room seats
                {
                   nSeatClicked = nClosest;

                   // Clicking an empty chair assigns the first selected guest to it.
                   if (points[nClosest].l.getText().length() == 0)
                      addGuests(bAddGuest);

                   // Completes a move started with Move Seat: the source chair's name is copied to
                   // the clicked chair, the user is told, and the source label is reset to its
                   // seat number.
                   if (nOldSeatNumber > -1)
                   {
                     points[nClosest].l.setText(points[nOldSeatNumber].l.getText());

                        sqlCall(1, "update " + sAttUp + " set attseat = '" + points[nClosest].index +
                                "' where attkey = " + points[nClosest].key);

                        sqlCall(1, "update " + sAttUp + " set attseat = '', attseatkey = 0 where attkey = " + points[nClosest].key);
                        g2.drawString("" + points[nOldSeatNumber].index, points[nOldSeatNumber].labelx, points[nOldSeatNumber].labely);

                       showMessage(points[nClosest].l.getText() + " has been moved from Seat: " + points[nOldSeatNumber].index + " to Seat: " + points[nClosest].index, 1);
                       points[nOldSeatNumber].l.setText("" + points[nOldSeatNumber].index);
                       nOldSeatNumber = -1;
                   }

                    // The clicked chair becomes the current seat for Add and Remove and is redrawn
                    // in red with its label.
                    nSeatClicked = nClosest;
                    g2.setColor(Color.red);
                    if (points[nClosest].l.getText().length() > 0)
                        g2.drawString(points[nClosest].index + ":" + points[nClosest].l.getText(), points[nClosest].labelx, points[nClosest].labely);
                    drawChair(g2, points[nClosest].x, points[nClosest].y, points[nClosest].l.getText(), true);
                    g2.setColor(Color.black);
                }
            }
            drawRoomBorderLines(g2, true);
            // Caption under the room, with FULL when the table has no seats left.
            if (myTable[nTableIndex].avail == 0)
                g2.drawString("Table #" + myTable[nTableIndex].number + "(FULL)", 465, 380);
            else
                g2.drawString("Table #" + myTable[nTableIndex].number, 465, 380);
            // The seat-editing buttons are shown after every chair-view paint.
            showEditButtons();
            }
        } else  // room layout
        {
        showRoom(g2);
    }
    }

   // draws the room layout with all tables
   void showRoom(Graphics2D g2)
   {
        int i = 0;
        // r is this.r itself, so the hit test overwrites the shared rectangle's position with each
        // table's; only its 40-pixel size carries over.
        Rectangle r = this.r;

        m_bSet = false;
        boolean bDone = false;
        drawRoomBorderLines(g2, false);  //draw room area

        // Tables are drawn up to the end marker, each hit-tested against the last room click.
        for (i = 0; myTable[i].number > -1; i++)
        {
            g2.setColor(java.awt.Color.decode("0xFEDE94"));

            boolean bSetXY = false;

            r.x = myTable[i].x;
            r.y = myTable[i].y;
            r.width = this.r.width;
            r.height = this.r.height;

            if (r.contains(nXCoord, nYCoord))
            {  // nXCoord and nYCoord support movement
                // The table under the last click becomes the selection; a later table that also
                // contains the point takes over nLastTable, but only the first gets the outline.
                rLast = r;
                nLastTable = myTable[i].number;
                nSaveTable = this.nLastTable;
                bSetXY = true;
            }

            // Draws only tables whose whole box is inside the visible window: with no scrolling, x
            // from 350 to 579 and y from 53 to 343.
            if (myTable[i].x >= _START_X + scrollH.getValue() && myTable[i].x + 40 >= _START_X + scrollH.getValue() && myTable[i].x + 40 < _START_X + scrollH.getValue() + (_MAX_X - _START_X) &&

                myTable[i].y >= _START_Y + scrollV.getValue() && myTable[i].y + 40 >= _START_Y + scrollV.getValue() && myTable[i].y + 40 < scrollV.getValue() + _MAX_Y)
            {
                switch (myTable[i].type)
                {
                case RECTANGLE:
                    // Screen position is the room position minus the scroll offsets.
                    g2.fill(new Rectangle2D.Float(myTable[i].x + 10 - scrollH.getValue(), myTable[i].y - scrollV.getValue(),
                            this.r.width - 20, this.r.height));
                    g2.setColor(Color.black);
                    g2.drawRect(myTable[i].x + 10 - scrollH.getValue(), myTable[i].y - scrollV.getValue(), this.r.width - 20,
                            this.r.height);

                    break;
                case ROUND:
                    g2.fill(new Ellipse2D.Float(myTable[i].x - scrollH.getValue(), myTable[i].y - scrollV.getValue(), this.r.width,
                            this.r.height));
                    g2.setColor(Color.black);
                    g2.drawOval(myTable[i].x - scrollH.getValue(), myTable[i].y - scrollV.getValue(), this.r.width,
                            this.r.height);

                    break;
                case OVAL:
                    g2.fill(new Ellipse2D.Float(myTable[i].x + 5 - scrollH.getValue(), myTable[i].y - scrollV.getValue(),
                            this.r.width - 10, this.r.height));
                    g2.setColor(Color.black);
                    g2.drawOval(myTable[i].x + 5 - scrollH.getValue(), myTable[i].y - scrollV.getValue(), this.r.width - 10,
                            this.r.height);

                    break;
                case SQUARE:
                    g2.fill(new Rectangle2D.Float(myTable[i].x + 5 - scrollH.getValue(), myTable[i].y + 5 - scrollV.getValue(),
                            this.r.width - 10, this.r.height - 10));
                    g2.setColor(Color.black);
                    g2.drawRect(myTable[i].x + 5 - scrollH.getValue(), myTable[i].y + 5 - scrollV.getValue(), this.r.width - 10,
                            this.r.height - 10);
                    break;
                default:
                    break;
                }

                // table number is drawn in the center
                if (myTable[i].number < 10)
                    g2.drawString("" + myTable[i].number, myTable[i].x + this.r.width / 2 - 3 - scrollH.getValue(),
                            myTable[i].y + this.r.height / 2 + 5 - scrollV.getValue());
                else
                    g2.drawString("" + myTable[i].number, myTable[i].x + this.r.width / 2 - 7 - scrollH.getValue(),
                            myTable[i].y + this.r.height / 2 + 5 - scrollV.getValue());

                if (myTable[i].avail == 0) // marked when no seats are available
                {
                    g2.setColor(Color.red);
                    g2.drawString("FULL", myTable[i].x + this.r.width / 2 - 15 - scrollH.getValue(), myTable[i].y + this.r.height
                            - scrollV.getValue());
                }
            }

            // outline the selected table
            if (bSetXY && !bDone && myTable[i].x >= _START_X + scrollH.getValue() && myTable[i].x + 40 >= _START_X + scrollH.getValue() && myTable[i].x + 40 < _START_X
                    + scrollH.getValue() + (_MAX_X - _START_X) && myTable[i].y >= _START_Y + scrollV.getValue() && myTable[i].y
                    + 40 >= _START_Y + scrollV.getValue() && myTable[i].y + 40 < scrollV.getValue() + _MAX_Y)
            {
                bDone = true;  // don't allow another
                g2.setColor(Color.black);
                SO("paint3");
                g2.drawRect(myTable[i].x - scrollH.getValue(), myTable[i].y - scrollV.getValue(), this.r.width, this.r.height);
                // The selected table's offsets from the room corner go into the X and Y fields.
                txtX.setText("" + (myTable[i].x - _START_X));
                txtY.setText("" + (myTable[i].y - _START_Y));
            }

        }

   }

    /**
     * Room-view assignment of the selected guests to the selected table. A guest who already has a
     * table and seat keeps that seat number if it is free here, otherwise takes the first free
     * number; a guest without one takes the first free number. Seat numbers of 0 or above the
     * table's count are refused and the row cleared. Stops when the table has no seats left.
     */
    void addSelectedGuest()
    {
        int nRows[] = null;
        int nTableIndex = 0;
        int nTemp = -1;
        int nTemp2 = -1;
        int nRow = -1;
        String sTemp = "";
        String sTemp2 = "";
        int seatingLimit = -1;

        nTableIndex = findLastTable();
        nRows = GuestGrid.getSelectedRows();

        if (nTableIndex == -1)  // must have a table selected
        {
            showMessage("Choose a Table to Assign a Guest.", 1);
            return;
        }

        if (nRows.length == 0)  // must have guest selected
        {
            showMessage("Select a Guest to Assign a Seat at Table # "
                        + myTable[nTableIndex].number, 1);
            return;
        }

        // A full table refuses all guests.
        if (myTable[nTableIndex].avail == 0)
        {
            showMessage("Table #" + myTable[nTableIndex].number +
                    " is Full.  Choose another Table to Assign a Guest.", 1);
            return;
        }

        lblStat2.setText("Adding...");

        if (!bRowMode)
        {
            // Each selected guest, while seats remain.
            for (int i = 0; i < nRows.length &&
                            (myTable[nTableIndex].avail > 0); i++)
            {
                boolean bFound = true;
                nRow = nRows[i];
                nTemp = -1;
                nTemp2 = -1;

                // Reads the Table and Seat cells as they currently stand; a failed parse leaves
                // -1.
                try
                {
                    nTemp = Integer.parseInt(GuestGrid.getValueAt(nRow, 0).toString());  // table number
                    nTemp2 = Integer.parseInt(GuestGrid.getValueAt(nRow, 1).toString());  // seat number
                    seatingLimit = myTable[nTableIndex].count;
                }
                catch (Exception e)
                {
                }

                // Seat 0 or a seat above the table's count goes to the error branch; -1 from a
                // failed parse passes and reaches the branch for guests without a seat.
                if (nTemp2 <= seatingLimit && nTemp2 != 0)
                {
                if (nTemp > 0 && nTemp2 > 0)  // table and seat number are given
                {
                    // The guest moves to this table in the grid before a seat is chosen.
                    int n = findGuest(GuestGrid.getValueAt(nRow, 2).toString());
                    GuestGrid.setValueAt("" + myTable[nTableIndex].number, nRow, 0);

                    // Lists the seat numbers already taken at this table in numeric order; bOracle
                    // picks the conversion syntax.
                    if (bOracle)
                      sTemp = "select to_number(attseat) from " + sAttRead +
                            " where attseatkey = " + myTable[nTableIndex].key + " and attseat > ' ' order by to_number(attseat)";
                    else
                      sTemp = "select convert(int, attseat) from " + sAttRead +
                            " where attseatkey = " + myTable[nTableIndex].key + " and attseat > ' ' order by convert(int, attseat)";

                    sTemp2 = sqlCall(1, sTemp);

                    // No taken seats means no gap search, so the first free seat stays 1.
                    if (getColumn(sTemp2, 0).length() == 0)
                    {
                        bFound = false;
                    }

                    sTemp = "select max(attseat) from " + sAttRead +
                            " where attlnkkey = " + myTable[nTableIndex].key;

                    sqlCall(1, sTemp);

                    boolean bSeatFree = true;
                    boolean bSameSeat = false;
                    int nNextSeat = 1;
                    int nCol = 0;
                    int nPos = 0;
                    int nStart = 0;

                    // finds the first gap in the taken seat numbers
                    while ((
                            (nPos = sTemp2.indexOf("\r\n", nStart)) > -1))
                    {
                        // Walks the reply one line at a time, reading its first column as a seat
                        // number.
                        sTemp = getColumn(sTemp2.substring(nStart, nStart + nPos - nStart), 0);
                        nCol = -1;
                        try{
                           nCol = Integer.parseInt(sTemp);
                        } catch (Exception ex){}

                        // The requested seat is taken: if the guest's own record already holds it
                        // and the guest was already at this table, it is their own seat; otherwise
                        // another guest has it.
                        if (nCol == nTemp2 && nCol > 0)
                        {
                          sTemp = "select attseat from " + sAttUp + " where attkey = " + lstGuestKeys.getItem(n);
                          sTemp = sqlCall(1, sTemp).trim();

                          if (sTemp.equalsIgnoreCase("" + nTemp2) && nTemp == myTable[nTableIndex].number)
                             bSameSeat = true;
                          else
                             bSeatFree = false;  // seat is taken by another guest
                        }

                        // Meanwhile nNextSeat tracks the first gap in 1, 2, 3, …: taken seats 1, 2
                        // and 4 give 3.
                        if (bFound && nCol == nNextSeat && nCol > 0)
                        {
                            nNextSeat++;
                        } else
                        {
                            bFound = false;
                        }
                        nStart = nPos + 2;
                    }

                    // A free requested seat is kept; otherwise the guest gets the first gap, and
                    // the message below reports the change.
                    if (bSeatFree)
                    {
                       nNextSeat = nTemp2;
                    }

                    if (nNextSeat == 0)
                       nNextSeat++;

                    sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key +
                            " where attkey = " + lstGuestKeys.getItem(n);
                    sqlCall(1, sTemp);
                    sTemp = "update " + sAttUp + " set attseat = '" + nNextSeat + "' where attkey = " + lstGuestKeys.getItem(n);
                    sqlCall(1, sTemp);
                    GuestGrid.setValueAt("" + nNextSeat, nRow, 1);
                    // Seat n is drawn by chair slot n − 1.
                    points[nNextSeat - 1].l.setText((String) GuestGrid.getValueAt(nRow, 2));
                    // A guest keeping their own seat doesn't use another one.
                    if (!bSameSeat)
                        myTable[nTableIndex].avail--;
                    if (nTemp != myTable[nTableIndex].number)
                        myTable[nTemp].avail++;  // the seat left at the guest's old table
                    if (!bSeatFree)
                    {
                        showMessage("Seat " + nTemp2 + " at Table # " + myTable[nTableIndex].number +
                                    " is already taken. The guest was assigned to seat " + nNextSeat, 1);
                    }
                }
                else if (nRow > -1 &&
                         (nTemp == -1 || nTemp2 == -1))
                {
                    // Guest without a table or seat: takes the first free seat number here.
                    int n = findGuest(GuestGrid.getValueAt(nRow, 2).toString());
                    sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key +
                            " where attkey = " + lstGuestKeys.getItem(n);
                    sqlCall(1, sTemp);
                    GuestGrid.setValueAt("" + myTable[nTableIndex].number, nRow, 0);

                    if (bOracle)
                      sTemp = "select to_number(attseat) from " + sAttRead +
                            " where attseatkey = " + myTable[nTableIndex].key + " and attseat > ' ' order by to_number(attseat)";
                    else
                      sTemp = "select convert(int, attseat) from " + sAttRead + " where attseatkey = " + myTable[nTableIndex].key +
                            " and attseat > ' ' order by convert(int, attseat)";
                    sTemp2 = sqlCall(1, sTemp);

                    if (getColumn(sTemp2, 0).length() == 0)
                    {
                        bFound = false;
                    }

                    sTemp = "select max(attseat) from " + sAttRead + " where attlnkkey = " + myTable[nTableIndex].key;
                    sqlCall(1, sTemp);

                    int nNextSeat = 1;
                    int nCol = 0;
                    int nPos = 0;
                    int nStart = 0;

                    while (bFound &&
                           (
                                   (nPos = sTemp2.indexOf("\r\n", nStart)) > -1))
                    {
                        sTemp = getColumn(sTemp2.substring(nStart, nStart + nPos - nStart), 0);
                        nCol = -1;

                        try
                        {
                            nCol = Integer.parseInt(sTemp);
                        } catch (Exception ex)
                        {
                        }

                        // Stops at the first gap: taken seats 1, 2 and 3 give 4; none gives 1.
                        if (nCol == nNextSeat && nCol > 0)
                        {
                            nStart = nPos + 2;
                            nNextSeat++;
                        } else
                        {
                            bFound = false;
                        }
                    }

                    if (nNextSeat == 0)
                       nNextSeat++;

                    sTemp = "update " + sAttUp + " set attseat = '" + nNextSeat + "' where attkey = " + lstGuestKeys.getItem(n);
                    sqlCall(1, sTemp);
                    GuestGrid.setValueAt("" + nNextSeat, nRow, 1);
                    points[nNextSeat - 1].l.setText((String) GuestGrid.getValueAt(nRow, 2));
                    myTable[nTableIndex].avail--;
                }
                }
                else
                {
                    // Invalid seat number: the message names it and the guest's cells are cleared.
                    showMessage("The seat # " + nTemp2 + " doesn't exist on Table # " + myTable[nTableIndex].number, 1);
                    GuestGrid.setValueAt("", nRow, 0);
                    GuestGrid.setValueAt("", nRow, 1);
                }
            }
        }
        else  // stadium mode
        {
            // Row mode handles only the first selected guest, and only when its Row cell doesn't
            // parse.
            nRow = RowGuestGrid.getSelectedRow();

            try
            {
                nTemp = Integer.parseInt(RowGuestGrid.getValueAt(nRow, 0).toString());
            }
            catch (Exception e2)
            {
            }

            if (nRow > -1 && nTemp == -1)
            {
                sTemp = "update " + sAttUp + " set attseatkey = " + myTable[nTableIndex].key +
                        " where attkey = " + lstGuestKeys.getItem(nRow);
                RowGuestGrid.setValueAt("" + myTable[nTableIndex].number, nRow, 0);
                myTable[nTableIndex].avail--;
            }
        }

        lblStat2.setText("");
    }



  /**
   * Outlines the room area from (352, 52) to (648, 404) in black.
   */
  void drawRoomBorderLines(Graphics2D g2, boolean bStartPage)
  {
     int nTop = 52;
     g2.setColor(Color.BLACK);
     g2.drawLine(352 , nTop , 352 , 404);
     g2.drawLine(352 , nTop , 648 , nTop);
     g2.drawLine(648 , nTop , 648 , 404);
     g2.drawLine(352 , 404 , 648 , 404);
  }


    /**
     * Draws a small line chair about 10 pixels wide from by + 2 to by + 28 in the caller's current
     * colour, which is how paint draws the selected chair in red.
     */
    void drawChair(Graphics g, int ax, int by, String s, boolean bReal)
    {
        g.drawLine(ax, by + 5, ax, by + 23);
        g.drawLine(ax + 5, by + 20, ax + 5, by + 28);
        g.drawLine(ax + 10, by + 15, ax + 10, by + 23);
        g.drawLine(ax + 5, by + 20, ax + 10, by + 15);
        g.drawLine(ax, by + 15, ax + 5, by + 20);
        g.drawLine(ax, by + 15, ax + 5, by + 10);
        g.drawLine(ax + 5, by + 10, ax + 10, by + 15);
        g.drawLine(ax + 5, by + 2, ax + 5, by + 11);
        g.drawLine(ax, by + 5, ax + 5, by + 2);
    }

    /**
     * Creates the nine form labels and fields (indexes 0 to 8), hidden until a form opens, and
     * positions them with the shape and source choices in the slots of 1 and 7; in row mode the
     * labels and the New/Edit buttons say Row.
     */
    void addEditControls()
    {
        lblEdit[0] = new java.awt.Label("Table #:");
        lblEdit[1] = new java.awt.Label("Shape:");
        lblEdit[2] = new java.awt.Label("Table Name:");
        lblEdit[3] = new java.awt.Label("# of Tables:");
        lblEdit[4] = new java.awt.Label("# of Seats:");
        if (bRowMode)
        {
            lblEdit[0] = new java.awt.Label("Row #:");
            lblEdit[2] = new java.awt.Label("Row Name:");
            lblEdit[3] = new java.awt.Label("# of Rows:");
            lblEdit[4] = new java.awt.Label("# of Seats:");
            bNewTable.setText("Add Row");
            bUpdate.setText("Edit Row");
        }
        lblEdit[5] = new java.awt.Label("Price:");
        lblEdit[6] = new java.awt.Label("Section:");
        lblEdit[7] = new java.awt.Label("Source:");
        lblEdit[8] = new java.awt.Label("Comment:");

        for(int i = 0; i < 9; i++)
        {
            add(lblEdit[i]);
            lblEdit[i].setVisible(false);
            txtEdit[i] = new java.awt.TextField();
            // Each field reports key releases to keyReleased, which enforces the length limits.
            txtEdit[i].addKeyListener(this);
            add(txtEdit[i]);
            txtEdit[i].setVisible(false);
        }

        // Every form row is shifted up by 15 pixels.
        int n = 15;
        lblEdit[0].setBounds(10, 465-n, 75, 20);
        txtEdit[0].setBounds(100, 465-n, 200, 20);
        lblEdit[1].setBounds(305, 465-n, 50, 20);
        add(choiceShape);
        choiceShape.setBounds(380, 465-n, 205, 20);
        choiceShape.setVisible(false);
        lblEdit[2].setBounds(10, 485-n, 75, 20);
        txtEdit[2].setBounds(100, 485-n, 200, 20);
        lblEdit[3].setBounds(305, 485-n, 70, 20);
        txtEdit[3].setBounds(380, 485-n, 205, 20);
        lblEdit[4].setBounds(10, 510-n, 75, 20);
        txtEdit[4].setBounds(100, 510-n, 200, 20);
        lblEdit[5].setBounds(305, 510-n, 50, 20);
        txtEdit[5].setBounds(380, 510-n, 205, 20);
        lblEdit[6].setBounds(10, 535-n, 75, 20);
        txtEdit[6].setBounds(100, 535-n, 200, 20);
        lblEdit[7].setBounds(305, 535-n, 50, 20);
        add(choiceSource);
        choiceSource.setBounds(380, 535-n, 205, 20);
        choiceSource.setVisible(false);
        lblEdit[8].setBounds(10, 560-n, 75, 20);
        txtEdit[8].setBounds(100, 560-n, 475, 20);

    }

    /**
     * Sets up the applet. Order matters: view names must be fetched after the User parameter is
     * read and before any query, myTable entries must exist before readData fills them, the
     * stadium flag must be known before readData and the choice lists, and bOracle must be set
     * before readSummaryInfo builds its queries.
     */
    public void init()
    {
        imageReportThumb = getImage(getCodeBase(), "../images/graphpaper.gif");
        tracker = new java.awt.MediaTracker(this);
        tracker.addImage(imageReportThumb, 1);

        this.setDropTarget(dt);

        csUser = getParameter("User");
        getViews();
        csActivityKey = getParameter("Key");
        for(int i = 0; i < points.length; i++)
            points[i] = new PointDetails();
        chair = getImage(getCodeBase(),"chair.gif");

        tracker.addImage(chair, 1);

        getContentPane().setBackground(java.awt.Color.white);
        setLayout(null);

        for(int i = 0; i < myTable.length; i++)
            myTable[i] = new TableDetails();
        for(int i = 0; i < points.length; i++)
        {
            add(points[i].l);
            points[i].l.setVisible(false);
            points[i].l.setOpaque(true);
        }

        // Stadium seating is on when the activity's stadium column starts with Y.
        String sTemp = getColumn(sqlCall(1, "select actvstdium from " + sActvRead + " where actvkey = " + csActivityKey), 0);

        if (sTemp.length() > 0 && sTemp.charAt(0) == 'Y')
            bRowMode = true;

        lblMsg[0] = new java.awt.Label("");
        lblMsg[1] = new java.awt.Label("");
        lblMsg[2] = new java.awt.Label("");
        lblMsg[3] = new java.awt.Label("");
        lblMsg[4] = new java.awt.Label("");
        lblMsg[5] = new java.awt.Label("");
        lblMsg[6] = new java.awt.Label("");
        lblMsg[7] = new java.awt.Label("");
        lblMsg[8] = new java.awt.Label("");
        lblMsg[9] = new java.awt.Label("");

        readData();
        add(lblMsg[0]);
        add(lblMsg[1]);
        add(lblMsg[2]);
        add(lblMsg[3]);
        add(lblMsg[4]);
        add(lblMsg[5]);
        add(lblMsg[6]);
        add(lblMsg[7]);
        add(lblMsg[8]);
        add(lblMsg[9]);
        add(lblGrid);
        add(lblStat);
        add(lblStat2);

        lblGrid.setVisible(false);
        lblGrid.setAlignment(java.awt.Label.CENTER);

        br.setBounds(20, 600, 100, 20);
        br.setVisible(true);
        lblMsg[0].setAlignment(java.awt.Label.CENTER);
        lblMsg[1].setAlignment(java.awt.Label.CENTER);
        lblMsg[0].setBounds(0, 405, 620, 20);
        lblMsg[1].setBounds(0, 425, 620, 20);
        lblMsg[2].setBounds(5, 432, 150, 20);
        lblMsg[3].setBounds(162, 432, 150, 20);
        lblMsg[4].setBounds(314, 432, 150, 20);
        lblMsg[5].setBounds(466, 432, 150, 20);
        lblMsg[6].setBounds(5, 452, 150, 20);
        lblMsg[7].setBounds(162, 452, 150, 20);
        lblMsg[8].setBounds(314, 452, 150, 20);
        lblMsg[9].setBounds(466, 452, 150, 20);
        lblMsg[0].setVisible(false);
        lblMsg[1].setVisible(false);
        lblStat.setBounds(184, _START_Y + 517, 115, 20);
        lblStat.setVisible(true);

        bOk.setBounds(304, _START_Y + 517, 94, 20);
        bOk.addMouseListener(this);
        bOk.setVisible(false);
        bCancel.setBounds(405, _START_Y + 517, 94, 20);
        bCancel.addMouseListener(this);
        bCancel.setVisible(false);
        bRemoveTable.addMouseListener(this);
        bAddGuest.addMouseListener(this);
        bRemGuest.addMouseListener(this);
        bAddAll.addMouseListener(this);
        bRemoveAll.addMouseListener(this);
        bGridView.addMouseListener(this);
        bClose.addMouseListener(this);

        bMoveSeat.addMouseListener(this);
        bMoveSeat.setVisible(false);

        bh.setBounds(350, 600, 100, 20);
        bh.setVisible(true);
        scrollV.addAdjustmentListener(this);
        scrollH.addAdjustmentListener(this);
        scrollV.addMouseListener(this);
        scrollH.addMouseListener(this);

        add(bOk);
        add(bRemoveTable);
        add(bNewTable);
        add(bUpdate);
        // Assign, Save Layout and the scrollbars exist only for table layouts.
        if (!bRowMode)
        {
            add(bAssign);
            add(bSaveLayout);
            add(scrollV);
            add(scrollH);
        }
        add(bCancel);
        add(bPrintG);
        add(bPrintRoom);
        add(bPrintS);
        add(bPrintT);
        add(bAddGuest);
        add(bRemGuest);
        add(bAddAll);
        add(bRemoveAll);
        add(bGridView);
        add(bClose);
        // The arrow buttons exist only for table layouts.
        if (!bRowMode)
        {

            add(bAddGuestToTable);
            add(bRemGuestFromTable);
        }
        // Scrollbars move in 100-pixel steps with a 100-pixel thumb, so their values reach 900;
        // they are added to click positions and subtracted when drawing.
        scrollV.setBounds(628, _START_Y, 20, 327);
        scrollV.setVisible(true);
        scrollV.setUnitIncrement(100);
        scrollH.setBounds(354, _MAX_Y, 273, 20);
        scrollH.setVisible(true);
        scrollH.setUnitIncrement(100);

        bPrintG.setBounds(197, 410, 104, 20);
        bPrintG.addMouseListener(this);
        bPrintG.setVisible(true);
        bPrintRoom.setBounds(106, 410, 98, 20);
        bPrintRoom.addMouseListener(this);
        bPrintRoom.setVisible(true);
        bSaveLayout.setBounds(2, 410, 104, 20);
        bSaveLayout.addMouseListener(this);
        bSaveLayout.setVisible(true);
        bNewTable.setBounds(352, 410, 94, 20);
        bNewTable.setVisible(true);
        bNewTable.addMouseListener(this);
        bUpdate.setBounds(448, 410, 90, 20);
        bUpdate.setVisible(true);
        bUpdate.addMouseListener(this);
        bAssign.setBounds(540, 410, 109, 20);
        bAssign.setVisible(true);
        bAssign.addMouseListener(this);

        bRemoveAll.setBounds(352, 5, 97, 20);
        bRemoveAll.setVisible(false);
        bGridView.setBounds(450, 5, 92, 20);
        bGridView.setVisible(false);
        bClose.setBounds(540, 5, 109, 20);
        bClose.setVisible(false);
        bAddGuest.setBounds(2, 5, 98, 20);
        bAddGuest.setVisible(false);
        bRemGuest.setBounds(103, 5, 91, 20);
        bRemGuest.setVisible(false);
        bAddAll.setBounds(197, 5, 104, 20);
        bAddAll.setVisible(false);
        lblStat2.setBounds(197, 30, 120, 20);
        lblStat2.setVisible(true);
        bMoveSeat.setBounds(525, 55, 94, 20);
        bMoveSeat.setVisible(false);
        bPrintS.setBounds(450, 30, 98, 20);
        bPrintS.addMouseListener(this);
        bPrintS.setVisible(false);
        bPrintT.setBounds(450, 30, 96, 20);
        bPrintT.addMouseListener(this);
        bPrintT.setVisible(false);

        bAddGuestToTable.setText(">");
        bAddGuestToTable.setBounds(304, 150, 45, 20);
        bAddGuestToTable.addMouseListener(this);
        bAddGuestToTable.setVisible(true);
        bRemGuestFromTable.setText("<");
        bRemGuestFromTable.setBounds(304, 200, 45, 20);
        bRemGuestFromTable.addMouseListener(this);
        bRemGuestFromTable.setVisible(true);

        GuestGrid.setDragEnabled(true);

       scrollPaneGuests.getViewport().setBackground(java.awt.Color.white);
       // Both grids' panes share the applet's drop target.
       scrollPaneGuests.setDropTarget(getDropTarget());
        scrollPaneSeats.getViewport().setBackground(java.awt.Color.white);
        scrollPaneSeats.setBounds(305, 52, 305, 348);
        scrollPaneSeats.setDropTarget(getDropTarget());
        add(scrollPaneSeats);
        scrollPaneSeats.setVisible(false);

        addEditControls();

        // Mode 0 fills the source choices and then the shape choices.
        sqlCall(0, "");  // fetch choices
        readRegistrantsGuests();

       // The server type decides the SQL dialect flag.
       if (sqlCall ( 3, "" ).indexOf ( "racle" ) > -1 )
          bOracle = true;

        readSummaryInfo();

        // Row mode shows the row grid in place of the room.
        if (bRowMode)
        {

            bPrintG.setBounds(197, 410, 104, 20);
            bPrintRoom.setVisible(false);
            setRowGrid();
        }

        // initial display
        this.myG = getGraphics();
        // Draws the room once straight away through getGraphics.
        Graphics2D g2 = (Graphics2D) this.myG;
        g2.setColor(Color.white);
        g2.fillRect(354, 0, 460, 404);
        showRoom(g2);
    }

    /**
     * Loads this activity's layout rows into myTable, each at the index equal to its number
     * (column 8, or 9 for rows), and ends the list with -1. Table layouts read every shape except
     * row; stadium mode reads only rows. A line whose number doesn't parse is skipped; a later
     * parse failure stops filling that entry and logs which step failed.
     */
    private void readData()
    {
        int nTableNumber = 0;
        String sTemp = "";
        String sTemp2 = "";
        String sTemp3 = "";
        int nPos = 0;
        int nStart = 0;
        int nStep = 0;
        // Marking slot 1 first means an empty reply leaves an empty list.
        myTable[1].number = -1;

        sTemp = "select * from " + sSeatRead + " where laylnkkey = " + csActivityKey + " and layshape <> 'row' order by laytable";

        if (bRowMode)  // stadium mode
            sTemp = "select * from " + sSeatRead + " where laylnkkey = " + csActivityKey + " and layshape = 'row' order by laytable";

        sTemp2 = sqlCall(1, sTemp);

        // Splits the reply at the CRLF sqlCall appends to each line.
        while ((nPos = sTemp2.indexOf("\r\n", nStart)) > -1)
        {
            sTemp = sTemp2.substring(nStart, nStart + nPos - nStart);
            nTableNumber = -1;

            try
            {
                if (!bRowMode)
                   nTableNumber = Integer.parseInt(getColumn(sTemp, 8));
                else
                   nTableNumber = Integer.parseInt(getColumn(sTemp, 9));
            } catch (Exception e2)
            {
            }


            if (nTableNumber > -1)
            {
                myTable[nTableNumber].number = nTableNumber;

                try
                {
                    // Columns: 11 seat count, 15 available seats, 0 key, 35 name, 12 shape code,
                    // 39 and 40 position offsets.
                    nStep = 0;
                    myTable[nTableNumber].count = Integer.parseInt(getColumn(sTemp, 11));
                    nStep = 1;
                    myTable[nTableNumber].avail = Integer.parseInt(getColumn(sTemp, 15));
                    nStep = 2;
                    myTable[nTableNumber].key = Integer.parseInt(getColumn(sTemp, 0));
                    nStep = 3;
                    myTable[nTableNumber].name = getColumn(sTemp, 35);
                    sTemp3 = getColumn(sTemp, 12);  // shape
                    sTemp3 = sTemp3.trim();
                    if (sTemp3.compareTo("oval") == 0)
                        myTable[nTableNumber].type = OVAL;
                    else if (sTemp3.compareTo("rnd") == 0)
                        myTable[nTableNumber].type = ROUND;
                    else if (sTemp3.compareTo("sqr") == 0)
                        myTable[nTableNumber].type = SQUARE;
                    else if (sTemp3.compareTo("rec") == 0)
                        myTable[nTableNumber].type = RECTANGLE;
                    else
                        myTable[nTableNumber].type = ROW;
                    nStep = 5;
                    // Stored offsets are relative to the room's top-left corner, so the screen
                    // position adds _START_X and _START_Y.
                    myTable[nTableNumber].x = _START_X + Integer.parseInt(getColumn(sTemp, 39));
                    nStep = 6;
                    myTable[nTableNumber].y = _START_Y + Integer.parseInt(getColumn(sTemp, 40));
                }
                catch (Exception e2)
                {
                    System.out.println("parseint:" + nStep);
                }
            }
            nStart = nPos + 2;
        }

        // The first slot from 1 whose number isn't positive becomes the end marker.
        int nTC = 1;
        while (myTable[nTC].number > 0)
            nTC++;
        myTable[nTC].number = -1;
    }

    /**
     * Looks up the server view names used in every query. sqlCall mode 2 sends the current sFile
     * with the given code, so sFile must be set before each group of calls; each name is column 0
     * of its reply.
     */
    private void getViews()
    {
        sFile = "68";
        sSeatRead = getColumn(sqlCall(2, "0"), 0);
        sSeatIn = getColumn(sqlCall(2, "18"), 0);
        sSeatUp = getColumn(sqlCall(2, "6"), 0);
        sSeatDel = getColumn(sqlCall(2, "12"), 0);
        sFile = "53";
        sAttRead = getColumn(sqlCall(2, "0"), 0);
        sAttUp = getColumn(sqlCall(2, "6"), 0);
        sFile = "56";
        sRegRead = getColumn(sqlCall(2, "0"), 0);
        sFile = "54";
        sGuestRead = getColumn(sqlCall(2, "0"), 0);
        sFile = "52";
        sActvRead = getColumn(sqlCall(2, "0"), 0);
        sActvUp = getColumn(sqlCall(2, "6"), 0);
    }

    /**
     * Loads this activity's guests with their registrants and seats into GuestGrid, or
     * RowGuestGrid in row mode, and appends each guest's attendance key and display name to
     * lstGuestKeys and lstGuestKeyNames in grid model order. Names read last, a backslash, first
     * and middle, then a semicolon and the suffix when present. A new grid and pane replace the
     * old ones.
     */
    private void readRegistrantsGuests()
    {
        String sTemp = "";
        String sTemp2 = "";
        String sTemp3 = "";
        String sTemp4 = "";
        String sTemp5 = "";
        int nInRow = 0;

        int nPos = 0, nStart = 0;

        String sTables = sRegRead + "," + sGuestRead + "," + sAttRead;
        // Reply columns: 0 table or row, 1 seat, 2 to 5 guest last, first, middle and suffix, 6 to
        // 9 the registrant's, 10 attendance key.
        String sPass = ",attseat,guestlname,guestfname,guestmname,guestsuffx,reglast,regfirst,regmiddle,regsuffix,attkey from " +
                sTables + " where attlnkkey = " + csActivityKey +
                " and attguestky = guestkey and attregkey = regkey order by guestlname,guestfname,reglast,regfirst";

        if (!bRowMode)
            sTemp = "select atttable" + sPass;
        else
            sTemp = "select attrow" + sPass;

        sTemp2 = sqlCall(1, sTemp);

        // nRowCount is the number of reply lines; with none the grid keeps its first rows.
        if (nRowCount == 0)
            return;

        // One array row per reply line.
        String guestData[][] = new String[nRowCount][4];
        String rowGuestData[][] =  new String[nRowCount][3];

        while ((nPos = sTemp2.indexOf("\r\n", nStart)) > -1)
        {
            if (bRowMode)
            {
                sTemp = sTemp2.substring(nStart, nStart + nPos - nStart);
                sTemp3 = getColumn(sTemp, 0);
                rowGuestData[nInRow][0] = sTemp3;
                sTemp3 = getColumn(sTemp, 2).trim();
                sTemp4 = getColumn(sTemp, 3).trim();
                sTemp5 = getColumn(sTemp, 4).trim();
                // Parts A, B, C with suffix D give A, backslash, B, space, C, semicolon, D.
                rowGuestData[nInRow][1] = sTemp3 + '\\' + sTemp4 + ' ' + sTemp5;

                sTemp4 = getColumn(sTemp, 5).trim();
                if (sTemp4.length() > 0)
                    rowGuestData[nInRow][1] += ";" + sTemp4.trim();

                sTemp3 = getColumn(sTemp, 6).trim();
                sTemp4 = getColumn(sTemp, 7).trim();
                sTemp5 = getColumn(sTemp, 8).trim();
                rowGuestData[nInRow][2] = sTemp3 + '\\' + sTemp4 + ' ' + sTemp5;

                sTemp4 = getColumn(sTemp, 9).trim();
                if (sTemp4.length() > 0)
                    rowGuestData[nInRow][2] += ";" + sTemp4.trim();

                sTemp3 = getColumn(sTemp, 10);  // guest key
                lstGuestKeys.add(sTemp3);

                lstGuestKeyNames.add(rowGuestData[nInRow][1]);
            } else
            {
                sTemp = sTemp2.substring(nStart, nStart + nPos - nStart);
                sTemp3 = getColumn(sTemp, 0);  // table number
                guestData[nInRow][0] = sTemp3;
                sTemp3 = getColumn(sTemp, 1);  // seat number
                guestData[nInRow][1] = sTemp3;
                sTemp3 = getColumn(sTemp, 2).trim();  // last
                sTemp4 = getColumn(sTemp, 3).trim();  // first
                sTemp5 = getColumn(sTemp, 4).trim();  // middle

                guestData[nInRow][2] = sTemp3 +
                        '\\' + sTemp4 + ' ' + sTemp5;

                sTemp4 = getColumn(sTemp, 5).trim(); //suffix
                if (sTemp4.length() > 0)
                    guestData[nInRow][2] += ";" + sTemp4.trim();

                sTemp3 = getColumn(sTemp, 6).trim();  // last
                sTemp4 = getColumn(sTemp, 7).trim();  // first
                sTemp5 = getColumn(sTemp, 8).trim();  // middle

                guestData[nInRow][3] = sTemp3 +
                        '\\' + sTemp4 + ' ' + sTemp5;

                sTemp4 = getColumn(sTemp, 9).trim(); //suffix
                if (sTemp4.length() > 0)
                    guestData[nInRow][3] += ";" + sTemp4.trim();

                sTemp3 = getColumn(sTemp, 10);  // guest key
                // Key and name are appended in reply order, which is model row order, so
                // convertRowIndexToModel maps grid rows back to these positions.
                lstGuestKeys.add(sTemp3);

                lstGuestKeyNames.add(guestData[nInRow][2]);
            }


            nStart = nPos + 2;

            nInRow++;
        }

        try
        {
            if (bRowMode)
            {
                myTableDef2 = new DefaultTableModel(rowGuestData, colNames3);

                RowGuestGrid = new JTable(myTableDef2);


                RowGuestGrid = new JTable(rowGuestData, colNames3);


                javax.swing.RowSorter<javax.swing.table.TableModel> mySorter2 =
                    new javax.swing.table.TableRowSorter<javax.swing.table.TableModel>(myTableDef2);
                RowGuestGrid.setRowSorter(mySorter2); // set sorter for grid

                // reset column widths
                for (int i = 0; i < 3; i++)
                {

                    // Name columns 100 pixels wide, the row column 25.
                    javax.swing.table.TableColumn column = RowGuestGrid.getColumnModel().getColumn(i);

                    if (i == 1 || i == 2)  // guest/registrant name
                    {
                        column.setPreferredWidth(100);
                    } else
                    {
                        column.setPreferredWidth(25);
                    }
                }


                scrollPaneGuests = new JScrollPane(RowGuestGrid);
            } else
            {

                myTableDef = new DefaultTableModel(guestData, colNames);

                GuestGrid = new JTable(myTableDef);
                GuestGrid.setRowSorter(mySorter);

                GuestGrid.setDragEnabled(true);
                // Drags out of the guest grid copy an empty string.
                GuestGrid.setTransferHandler(new TransferHandler(){

                 private static final long serialVersionUID = -5930384305591062789L;

                 public int getSourceActions(JComponent c) {

                   return COPY;
                 }


                     protected Transferable createTransferable(JComponent c) {
                        return new StringSelection("");
                  }

                });
                javax.swing.RowSorter<javax.swing.table.TableModel> mySorter2 =
                    new javax.swing.table.TableRowSorter<javax.swing.table.TableModel>(myTableDef);
                GuestGrid.setRowSorter(mySorter2); // set sorter for grid

                // reset column widths
                for (int i = 0; i < 4; i++)
                {

                    // Name columns 100 pixels wide, table and seat columns 25.
                    javax.swing.table.TableColumn column = GuestGrid.getColumnModel().getColumn(i);

                    if (i == 2 || i == 3)  // guest/registrant name
                    {
                        column.setPreferredWidth(100);
                    } else
                    {
                        column.setPreferredWidth(25);
                    }
                }


                scrollPaneGuests = new JScrollPane(GuestGrid);
            }

            scrollPaneGuests.getViewport().setBackground(java.awt.Color.white);

            // The guest grid's pane fills the left side beside the room.
            scrollPaneGuests.setBounds(2, 52, 300, 346);
            scrollPaneGuests.setVisible(true);
            add(scrollPaneGuests);
        } catch (Exception e2)
        {
        }


    }

    public void main(String args[])
    {
        init();
        SeatingAssignments i = new SeatingAssignments();

        f.setLayout(null);

        f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        f.setSize(300, 500);
        f.setLocation(300, 0);
        f.setVisible(true);
    }
    /**
     * Shows a modal warning with OK and Cancel; either button sets the pane's value, and the
     * listener then hides the dialog, which ends the blocking setVisible call before the dialog is
     * disposed. Closing the window does nothing, so a button must be used.
     */
    private void showMessage(String sMsg, int nType)
    {
        JDialog dialog = new JDialog(null, "Seating", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        final JOptionPane optionPane = new JOptionPane(sMsg, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        dialog.setContentPane(optionPane);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we)
            {
            }
        });

        optionPane.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e)
                    {
                        String prop = e.getPropertyName();

                        if (dialog.isVisible()
                            && (e.getSource() == optionPane)
                            && (prop.equals(JOptionPane.VALUE_PROPERTY)))
                        {
                            dialog.setVisible(false);
                        }
                    }
                });

        dialog.pack();
        dialog.setVisible(true);
        dialog.setModal(true);
        dialog.dispose();
    }

    /**
     * Returns s padded with spaces or cut to exactly i characters: AB with 5 gives AB and three
     * spaces, ABCDEFG with 5 gives ABCDE.
     */
    public static final String pad_string(String s, int i)
    {
        for (int ii = 0; ii <= i; ii++)
            s = s + " ";

        return s.substring(0, i);
    }

    private String myReplace(String sEntry)  // replaces space and doubles apostrophe
    {
        String sTemp = "";
        for (int i = 0; i < sEntry.length(); i++)
            switch (sEntry.charAt(i))
            {
            // Example: it's done becomes it''s~done; the doubled apostrophe keeps the quote inside
            // an SQL literal.
            case ' ':
                sTemp += '~';
                break;
            case '\'':
                sTemp += "''";
                break;
            default:
                sTemp += sEntry.charAt(i);
                break;
            }
        return sTemp;
    }

    // nUse: 0 = source lookup, 1 = sql statement, 2 = view name, 3 = server type
    private String sqlCall(int nUse, String query)
    {
        // Sends one request to a server script addressed from the applet's code base and, for
        // modes 1 to 3, returns the reply with CRLF after each line. Mode 0 fills the source
        // choices, adds the shape choices and returns an empty string. nRowCount is reset and
        // counts the reply lines. If the reply stream can't be opened an empty string comes back,
        // which callers parse as missing values.
        URLConnection urlconn = null;
        BufferedReader in = null;
        String sUrl = null;
        String sLine = "";
        String sCodeBase = getCodeBase().toString();
        URL url = null;
        String sTemp = "";
        String sTemp2 = "";
        String mySql = "";
        nRowCount = 0;

        if (nUse == 0)
        {
            choiceSourceCodes.removeAll();
            choiceSource.removeAll();
            sUrl = sCodeBase +
                    "../../scripts/mill/windata.dll?WinLookup?User=" +
                    csUser + "&TableNum=981&Access=&Mode=57&TableValue=";
        }

        // Spaces become '~' before the statement is URL-encoded in UTF-8.
        mySql = java.net.URLEncoder.encode(query.replace(' ', '~'), java.nio.charset.StandardCharsets.UTF_8);

        if (nUse == 1)
        {
            sUrl = sCodeBase + "../../scripts/mill/millsys.dll?CallExecuteStatementUser?User="
                    + csUser + "&Mode=0&ParamString=" + mySql;
        }

        // View lookups also send sFile, which the caller sets first.
        if (nUse == 2)
        {
            sUrl = sCodeBase + "../../scripts/mill/millevt.dll?CallGetView?Login="
                    + csUser + "&File=" + sFile + "&View=" + mySql;
        }

        if (nUse == 3)
        {
            sUrl = sCodeBase + "../../scripts/mill/millsys.dll?GetServerType?gstLogin="
                    + csUser;
        }

        String sReply = "";

        try
        {
            url = new URL(sUrl);
        } catch (MalformedURLException e)
        {
            System.out.println(e);
        }

        try
        {
            urlconn = url.openConnection();
        } catch (IOException e)
        {
            System.out.println(e);
        }

        urlconn.setUseCaches(false);

        try
        {
            in = new BufferedReader(new InputStreamReader(url.openStream()));
        } catch (IOException e)
        {
            System.out.println(e);
            return sReply;
        }
        do
        {

            try
            {

                sLine = in.readLine();
            } catch (IOException e)
            {
                System.out.println(e);
                sLine = null;

            }

            if (sLine == null)
                break;
            nRowCount++;
            switch (nUse)
            {
            case 0:
                // Source lines carry a 6-character code followed by a 30-character description;
                // lines of 6 characters or fewer are skipped.
                if (sLine.length() > 6)
                {
                    if (sLine.substring(0, 6).equals("Error:"))
                    {
                        System.out.println(sLine);
                    }
                    // The description is padded to 50 characters and the code to 6, and both are
                    // added together so the two lists stay aligned by index.
                    sTemp = pad_string(sLine.substring(6, 36).trim(), 50);
                    sTemp2 = pad_string(sLine.substring(0, 6).trim(), 6);

                    if (sTemp2.equals(""))
                    {
                        choiceSourceCodes.add(" ");
                        if (sTemp.equals(""))
                            choiceSource.add(" (blank)");
                        else
                            choiceSource.add(sTemp);
                    } else
                    {
                        choiceSource.add(sTemp);
                        choiceSourceCodes.add(sTemp2);
                    }
               }
                break;
            case 1:
            case 2:
            case 3:
            {
            // The CRLF after each line is what callers split on and what getColumn stops at.
            sReply += sLine;
                sReply += "\r\n";
              }
                break;
            default:
                break;
            }
        } while (true);

        try
        {
            in.close();
        } catch (IOException e)
        {
            System.out.println(e);
        }

        // After a source lookup the first source is selected and the shape list filled: only Row
        // in stadium mode, otherwise Oval, Rectangle, Round and Square, each with its code at the
        // same index.
        if (nUse == 0)
        {
            if (choiceSource.getItemCount() > 0)
                choiceSource.select(0);
            if (bRowMode)  // stadium/row mode
            {
                choiceShapeCodes.add("row");
                choiceShape.add("Row");
            }
            else
            {
                choiceShapeCodes.add("oval");
                choiceShape.add("Oval");
                choiceShapeCodes.add("rec");
                choiceShape.add("Rectangle");
                choiceShapeCodes.add("rnd");
                choiceShape.add("Round");
                choiceShapeCodes.add("sqr");
                choiceShape.add("Square");
            }
        }


        return sReply;
     }
}
