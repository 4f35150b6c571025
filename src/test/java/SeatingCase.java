import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Drives the applet as the host example joins it, against the server stand-in. */
abstract class SeatingCase
{
  EventServerStandIn server;
  SeatingAssignments applet;
  List<SeatingAssignments> opened = new ArrayList<>();

  @BeforeEach
  void startServer() throws Exception
  {
    server = new EventServerStandIn(0);
  }

  @AfterEach
  void stop() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog)
          w.dispose();  // a message left open by a failed test
    });
    for (SeatingAssignments a : opened)
      SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(a).dispose());
    server.close();
  }

  SeatingAssignments open(String sKey) throws Exception
  {
    applet = AppletHost.open(server.port(), "tester", sKey);
    opened.add(applet);
    return applet;
  }

  void onEdt(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  /** Reads what a paint on the EDT may be changing, on the EDT. */
  <T> T edt(java.util.concurrent.Callable<T> c) throws Exception
  {
    java.util.concurrent.FutureTask<T> f = new java.util.concurrent.FutureTask<>(c);
    SwingUtilities.invokeAndWait(f);
    return f.get();
  }

  MouseEvent event(Component c, int nId, int x, int y)
  {
    return new MouseEvent(c, nId, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
  }

  void click(Component c) throws Exception
  {
    onEdt(() -> applet.setButtonAction(event(c, MouseEvent.MOUSE_CLICKED, 1, 1)));
  }

  /** Clicks c and answers the message it shows; returns that message. */
  String clickForMessage(Component c) throws Exception
  {
    return message(() -> applet.setButtonAction(event(c, MouseEvent.MOUSE_CLICKED, 1, 1)));
  }

  String message(Runnable action) throws Exception
  {
    SwingUtilities.invokeLater(action);
    long lEnd = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < lEnd)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Seating"))
        {
          JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane();
          String sMsg = pane.getMessage().toString();
          onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
          onEdt(() -> { });
          return sMsg;
        }
      Thread.sleep(20);
    }
    fail("no message shown");
    return null;
  }

  /** A mouse release on the applet at x, y (a click in the room or on a chair), then a paint. */
  BufferedImage clickAt(int x, int y) throws Exception
  {
    onEdt(() -> {
      for (MouseListener l : applet.getMouseListeners())
        l.mouseReleased(event(applet, MouseEvent.MOUSE_RELEASED, x, y));
    });
    return paint();
  }

  /** A mouse drag on the applet to x, y, to be run on the EDT. */
  Runnable drag(int x, int y)
  {
    return () -> {
      for (MouseMotionListener l : applet.getMouseMotionListeners())
        l.mouseDragged(event(applet, MouseEvent.MOUSE_DRAGGED, x, y));
    };
  }

  BufferedImage paint() throws Exception
  {
    BufferedImage img = new BufferedImage(660, 620, BufferedImage.TYPE_INT_RGB);
    onEdt(() -> applet.paint(img.getGraphics()));
    return img;
  }

  void select(JTable t, int... rows) throws Exception
  {
    onEdt(() -> {
      t.clearSelection();
      for (int r : rows)
        t.addRowSelectionInterval(r, r);
    });
  }

  /** Sorts grid t by a column, Z to A, as two clicks on its header do. */
  void sortDescending(JTable t, int nColumn) throws Exception
  {
    onEdt(() -> {
      t.getRowSorter().toggleSortOrder(nColumn);
      t.getRowSorter().toggleSortOrder(nColumn);
    });
  }

  String cell(JTable t, int r, int c)
  {
    Object o = t.getValueAt(r, c);
    return o == null ? "" : o.toString();
  }

  /** The rows of a query on the stand-in's database, columns joined by '|' and rows by ';'. */
  String sql(String sQuery, Object... params) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    try (Connection c = DriverManager.getConnection(server.dbUrl); PreparedStatement ps = c.prepareStatement(sQuery))
    {
      for (int i = 0; i < params.length; i++)
        ps.setObject(i + 1, params[i]);
      if (!ps.execute())
        return "";
      ResultSet rs = ps.getResultSet();
      while (rs.next())
      {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
          sb.append(i > 1 ? "|" : "").append(rs.getString(i));
        sb.append(';');
      }
    }
    return sb.toString();
  }

  /** Clicks a print button, answers the JDK's print dialog with the test printer and Print; returns the page the printer got. */
  BufferedImage print(Component c) throws Exception
  {
    TestPrinter.page = null;
    SwingUtilities.invokeLater(() -> applet.setButtonAction(event(c, MouseEvent.MOUSE_CLICKED, 1, 1)));
    long lEnd = System.currentTimeMillis() + 20000;
    while (TestPrinter.page == null && System.currentTimeMillis() < lEnd)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing())
          onEdt(() -> pressPrint(w));
      Thread.sleep(50);
    }
    onEdt(() -> { });
    assertTrue(TestPrinter.page != null, "nothing printed");
    return TestPrinter.page;
  }

  void pressPrint(Container c)
  {
    for (Component child : c.getComponents())
      if (child instanceof javax.swing.JComboBox)
        ((javax.swing.JComboBox<?>) child).setSelectedItem(TestPrinter.NAME);
      else if (child instanceof JButton && ((JButton) child).getText().equals("Print") && child.isShowing())
        ((JButton) child).doClick();
      else if (child instanceof Container)
        pressPrint((Container) child);
  }

  /** The printed page is the grid t as the JDK prints a table. */
  void assertPrinted(JTable t, BufferedImage img) throws Exception
  {
    BufferedImage[] expected = new BufferedImage[1];
    onEdt(() -> {
      try
      {
        expected[0] = TestPrinter.draw(t.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null), TestPrinter.format);
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    int w = img.getWidth();
    int h = img.getHeight();
    assertArrayEquals(expected[0].getRGB(0, 0, w, h, null, 0, w), img.getRGB(0, 0, w, h, null, 0, w));
  }

  void assertSummary(String... lines)
  {
    for (int i = 0; i < lines.length; i++)
      assertEquals(lines[i], applet.lblMsg[i + 2].getText());
  }
}
