/*
 * Applet host example: does the browser's part for the seating applet. It starts the server
 * stand-in (port: system property seating.port, 8089 by default), then shows SeatingAssignments in
 * a frame with a code base two folders below the stand-in's root and the User and Key parameters.
 * Usage: AppletHost USER ACTIVITYKEY
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext
{
  final URL codeBase;
  final String sUser;
  final String sKey;

  AppletHost(URL codeBase, String sUser, String sKey)
  {
    this.codeBase = codeBase;
    this.sUser = sUser;
    this.sKey = sKey;
  }

  public static void main(String[] args) throws Exception
  {
    EventServerStandIn server = new EventServerStandIn(Integer.getInteger("seating.port", 8089));
    open(server.port(), args[0], args[1]);
  }

  /** Opens the seating screen for activity sKey against the stand-in at nPort, as a browser would. */
  public static SeatingAssignments open(int nPort, String sUser, String sKey) throws Exception
  {
    AppletHost host = new AppletHost(new URL("http://localhost:" + nPort + "/seating/applet/"), sUser, sKey);
    SeatingAssignments applet = new SeatingAssignments();
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("Seating Assignments");
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      applet.setStub(host);
      applet.setVisible(false);
      frame.add(applet);
      frame.setSize(660, 620);
      frame.addNotify();
      applet.init();
      applet.setVisible(true);
      frame.setVisible(true);
      applet.start();
    });
    return applet;
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return codeBase; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String sName) { return sName.equals("User") ? sUser : sName.equals("Key") ? sKey : null; }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void showStatus(String status) { }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
