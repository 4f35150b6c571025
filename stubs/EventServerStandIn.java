/*
 * Stand-in for the event system's web server, whose scripts the seating applet calls under
 * ../../scripts/mill/ of its code base. It answers the applet's four calls (source lookup, SQL,
 * view name, server type) on loopback and runs the SQL it is sent, URL-decoded, against an in-memory
 * H2 database in MODE=MSSQLServer made from stubs/schema.sql and stubs/data.sql.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class EventServerStandIn implements Runnable
{
  public final String dbUrl = "jdbc:h2:mem:seating" + System.nanoTime() + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
  final Connection db;
  final ServerSocket server;

  public EventServerStandIn(int nPort) throws Exception
  {
    db = DriverManager.getConnection(dbUrl);
    try (Statement st = db.createStatement())
    {
      st.execute("runscript from 'stubs/schema.sql'");
      st.execute("runscript from 'stubs/data.sql'");
    }
    server = new ServerSocket(nPort, 50, InetAddress.getLoopbackAddress());
    Thread t = new Thread(this, "event-server");
    t.setDaemon(true);
    t.start();
  }

  public int port()
  {
    return server.getLocalPort();
  }

  public void close() throws Exception
  {
    server.close();
    db.createStatement().execute("shutdown");
  }

  public void run()
  {
    while (!server.isClosed())
    {
      try (Socket s = server.accept())
      {
        // the request line is read as the client built it: ".." left in place, values decoded where they are used
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        String sRequest = in.readLine();
        for (String sHeader = sRequest; sHeader != null && sHeader.length() > 0; sHeader = in.readLine());
        byte[] body = answer(sRequest.split(" ")[1]).getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length
                   + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
      }
      catch (Exception e)
      {
        if (!server.isClosed())
          System.err.println("event server: " + e);
      }
    }
  }

  String answer(String sTarget) throws SQLException
  {
    String sCall = sTarget.substring(sTarget.indexOf("/scripts/mill/") + 14);
    StringBuilder sb = new StringBuilder();
    if (sCall.startsWith("windata.dll?WinLookup?"))
    {
      try (ResultSet rs = db.createStatement().executeQuery("select code, descr from sources order by code"))
      {
        while (rs.next())
          sb.append(String.format("%-6s%-30s\r\n", rs.getString(1), rs.getString(2)));
      }
    }
    else if (sCall.startsWith("millsys.dll?CallExecuteStatementUser?"))
    {
      String sSql = java.net.URLDecoder.decode(sCall.replaceAll(".*[?&]ParamString=([^&]*).*", "$1"), StandardCharsets.UTF_8).replace('~', ' ');
      try (Statement st = db.createStatement())
      {
        if (st.execute(sSql))
        {
          ResultSet rs = st.getResultSet();
          int nCols = rs.getMetaData().getColumnCount();
          while (rs.next())
          {
            for (int i = 1; i <= nCols; i++)
              sb.append(rs.getString(i) == null ? "" : rs.getString(i)).append('\t');
            sb.append("\r\n");
          }
        }
      }
      catch (SQLException e)
      {
        System.err.println("event server: " + e.getMessage());
      }
    }
    else if (sCall.startsWith("millevt.dll?CallGetView?"))
    {
      String sFile = sCall.replaceAll(".*[?&]File=([0-9]*).*", "$1");
      sb.append(sFile.equals("52") ? "activity" : sFile.equals("53") ? "attendee" : sFile.equals("54") ? "guest"
                : sFile.equals("56") ? "registrant" : "seatlayout").append("\r\n");
    }
    else if (sCall.startsWith("millsys.dll?GetServerType?"))
    {
      sb.append("H2\r\n");
    }
    return sb.toString();
  }

  /** What the event database derives from an attendee's attseatkey: its table, row and the seats left. */
  public static class Seats implements org.h2.api.Trigger
  {
    boolean bBefore;

    public void init(Connection conn, String schema, String trigger, String table, boolean before, int type)
    {
      bBefore = before;
    }

    // attendee columns: 5 atttable, 7 attseatkey, 8 attrow
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException
    {
      if (bBefore)
      {
        newRow[5] = "";
        newRow[8] = "";
        try (PreparedStatement ps = conn.prepareStatement(
                 "select coalesce(laytable, ''), coalesce(layrow, '') from seatlayout where laykey = ?"))
        {
          ps.setObject(1, newRow[7]);
          ResultSet rs = ps.executeQuery();
          if (rs.next())
          {
            newRow[5] = rs.getString(1);
            newRow[8] = rs.getString(2);
          }
        }
        return;
      }
      for (Object[] row : new Object[][] {oldRow, newRow})
      {
        if (row == null)
          continue;
        try (PreparedStatement ps = conn.prepareStatement(
                 "update seatlayout set layavail = laynumseat - (select count(*) from attendee where attseatkey = ?) where laykey = ?"))
        {
          ps.setObject(1, row[7]);
          ps.setObject(2, row[7]);
          ps.executeUpdate();
        }
      }
    }
  }
}
