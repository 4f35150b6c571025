/*
 * Mutable record grouping a point's coordinates, label position, index, key, bounds, label and
 * drop target.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;

import javax.swing.JLabel;

class PointDetails 
{
  int x=0;
  int y=0;
  int labelx = 0; 
  int labely = 0;
  int index = 0;
  long key = 0;
  Rectangle r = new Rectangle();
  JLabel l = new JLabel("");
  DropTarget dt = new DropTarget();
  
  PointDetails()
  {
    l.setBackground(Color.white);
    // Needed so the white background paints.
    l.setOpaque(true);
  }  
}
