/*
 * Acts as both a print-service lookup and the one print service that lookup returns, so printing
 * code that asks a lookup for services or for the default gets this object. A job made by
 * createPrintJob reads the Doc's data as a Pageable and stores page 0's PageFormat in format. It
 * then has draw render page 0 onto a white RGB image and stores that image in page, where tests
 * can read both static fields. Most other service queries give empty sets, null or false.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/** A printer for the tests, found by the JDK's printing: it draws the first page it gets onto an image, clipped to the page's imageable area. */
public class TestPrinter extends PrintServiceLookup implements PrintService
{
  static final String NAME = "Test Printer";
  /**
   * Set by the printing thread and read by tests, so it is volatile to make the latest image
   * visible across threads; each print overwrites it.
   */
  static volatile BufferedImage page;
  /**
   * Format of page 0 of the last job.
   */
  static volatile PageFormat format;

  static BufferedImage draw(Printable p, PageFormat pf) throws Exception
  {
    // The image takes the page size cut down to whole units, one pixel per unit: a 612 by 792
    // format gives a 612 by 792 image.
    BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    // The whole image is filled white before the clip is set, so the margins outside the imageable
    // area stay white.
    g.setColor(Color.white);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    g.clip(new java.awt.geom.Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight()));  // as the paper takes it
    // Only page index 0 is drawn, so a job with several pages leaves just its first page in the
    // image.
    p.print(g, pf, 0);
    return img;
  }

  /**
   * Gives this service for any flavor or attributes, with no filtering.
   */
  public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) { return new PrintService[] {this}; }
  public PrintService[] getPrintServices() { return new PrintService[] {this}; }
  public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) { return new MultiDocPrintService[0]; }
  public PrintService getDefaultPrintService() { return this; }

  public String getName() { return NAME; }
  public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) { }
  public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) { }
  public PrintServiceAttributeSet getAttributes() { return new HashPrintServiceAttributeSet(); }
  public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) { return null; }
  public DocFlavor[] getSupportedDocFlavors() { return new DocFlavor[] {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE}; }
  /**
   * Accepts any flavor whose media type is application. That covers both flavors above, whose type
   * is application/x-java-jvm-local-objectref, and others such as application/octet-stream.
   */
  public boolean isDocFlavorSupported(DocFlavor flavor) { return flavor.getMediaType().equals("application"); }
  public Class<?>[] getSupportedAttributeCategories() { return new Class<?>[0]; }
  public boolean isAttributeCategorySupported(Class<? extends Attribute> category) { return false; }
  public Object getDefaultAttributeValue(Class<? extends Attribute> category) { return null; }
  public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) { return null; }
  public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) { return false; }
  public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) { return null; }
  public ServiceUIFactory getServiceUIFactory() { return null; }

  public DocPrintJob createPrintJob()
  {
    // Held in a local because inside the anonymous class this means the job, not the service.
    PrintService service = this;
    return new DocPrintJob() {
      public PrintService getPrintService() { return service; }
      public PrintJobAttributeSet getAttributes() { return new HashPrintJobAttributeSet(); }
      public void addPrintJobListener(PrintJobListener listener) { }
      public void removePrintJobListener(PrintJobListener listener) { }
      public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) { }
      public void removePrintJobAttributeListener(PrintJobAttributeListener listener) { }

      public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException
      {
        try
        {
          // A Doc whose data is not a Pageable fails this cast, and the catch below turns that
          // into a PrintException.
          Pageable book = (Pageable) doc.getPrintData();
          // The format is stored before drawing, so it is set even when drawing then fails.
          format = book.getPageFormat(0);
          page = draw(book.getPrintable(0), format);
        }
        catch (Exception e)
        {
          throw new PrintException(e);
        }
      }
    };
  }
}
